/*
 * Gson maps the JSON keys jour, demain and hier onto today, tomorrow and yesterday.
 */
package fr.ixsadex.model;

import com.google.gson.annotations.SerializedName;

public class AirParifResponse {
    @SerializedName("jour")
    public Jour today;
    @SerializedName("demain")
    public Jour tomorrow;
    @SerializedName("hier")
    public Jour yesterday;
}

/*
 * Gson fills each field from the JSON keys id, name and codeCarte, leaving it null when its key is
 * absent; @Parcel lets Parceler wrap instances.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class Pays implements Serializable {
    @SerializedName("id")
    protected String mId;
    @SerializedName("name")
    protected String mName;
    @SerializedName("codeCarte")
    protected String mCodeCarte;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getCodeCarte() {
        return mCodeCarte;
    }
}

/*
 * Gson target for the static app-info JSON. Each field is filled from the key named in its
 * SerializedName annotation, and a key that is absent leaves the field at its default of null or
 * 0.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

public class AppInfoResponse
{
    @SerializedName("android_minimum_version")
    public String minimumAndroidVersion;
    @SerializedName("android_app_version")
    public String appVersion;
    @SerializedName("android_store_app_url")
    public String appStoreUrl;
    @SerializedName("NbJour")
    public int daysBeetweenCheck;
    @SerializedName("percent_user_recruit")
    public int percentUserRecruit;
    @SerializedName("date_pop_up_recrut_beta")
    public long datePopUp;


}

/*
 * Request body for one department's vigilance subscription, built through setters; Gson writes
 * deviceId, pushId, numDept and type under those keys, and a field never set stays null.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class VigilanceNotificationsSubscription implements Serializable {

    @SerializedName("deviceId")
    protected String deviceId;
    @SerializedName("pushId")
    protected String pushId;
    @SerializedName("numDept")
    protected String numDept;
    @SerializedName("type")
    protected String type;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setNumDept(String numDept) {
        this.numDept = numDept;
    }

    public void setType(String type) {
        this.type = type;
    }
}

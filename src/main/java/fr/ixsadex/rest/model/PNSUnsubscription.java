/*
 * Write-only request body: code sets the device id and Gson sends it under key deviceId.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class PNSUnsubscription implements Serializable {

    @SerializedName("deviceId")
    protected String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

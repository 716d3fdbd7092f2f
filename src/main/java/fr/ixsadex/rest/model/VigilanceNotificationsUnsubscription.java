/*
 * Write-only request body holding one registration id, sent by Gson under key registrationId; null
 * until set.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class VigilanceNotificationsUnsubscription implements Serializable {

    @SerializedName("registrationId")
    protected String registrationId;

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}

/*
 * Holds one string that Gson fills from the JSON "result" key through @SerializedName, so the Java
 * field name can change without affecting parsing.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * model for red vigilance
 */
public class NotificationAzureRedVigilanceResponse implements Serializable {

    @SerializedName("result")
    String registrationId;

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

}

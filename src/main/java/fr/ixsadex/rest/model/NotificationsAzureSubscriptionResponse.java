package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class that represents the response of a
 * subscribe to notifications call
 */
public class NotificationsAzureSubscriptionResponse implements Serializable {

    /**
     * The server's result value is taken as the registration id; Gson does not match this field by
     * its own name.
     */
    @SerializedName("result")
    protected String azureRegistrationId;

    public String getAzureRegistrationId() {
        return azureRegistrationId;
    }

    public void setAzureRegistrationId(final String azureRegistrationId) {
        this.azureRegistrationId = azureRegistrationId;
    }
}

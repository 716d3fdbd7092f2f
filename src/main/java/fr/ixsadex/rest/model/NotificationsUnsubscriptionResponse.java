package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * Class that represents the response of an
 * unsubscribe from notifications call
 */
@Parcel
public class NotificationsUnsubscriptionResponse implements Serializable {

    /**
     * Boxed so a missing or null result stays null rather than false, and the parcel wrapper keeps
     * that null.
     */
    @SerializedName("result")
    protected Boolean responseStatus;

    public Boolean getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(final Boolean responseStatus) {
        this.responseStatus = responseStatus;
    }
}

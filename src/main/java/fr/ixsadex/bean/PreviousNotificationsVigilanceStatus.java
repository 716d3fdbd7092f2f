/*
 * Holds one flag for vigilance notifications, which Gson reads from the
 * "notification_vigilance_enable" JSON key and its Parceler wrapper copies through Parcels.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class PreviousNotificationsVigilanceStatus implements Serializable {

    /**
     * A primitive boolean, so it stays false until it is set or decoded.
     */
    @SerializedName("notification_vigilance_enable")
    private boolean notificationVigilanceEnable;

    public boolean getNotificationVigilanceEnable() {
        return notificationVigilanceEnable;
    }

    public void setNotificationVigilanceEnable(boolean notificationVigilanceEnable) {
        this.notificationVigilanceEnable = notificationVigilanceEnable;
    }
}

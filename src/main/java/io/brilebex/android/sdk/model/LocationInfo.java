/*
 * Mutable location sample that Jackson maps to short keys, with getters and setters from Lombok.
 * toLocation turns it into an android Location.
 */
package io.brilebex.android.sdk.model;

import android.location.Location;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@SuppressWarnings("unused")
@Data
public class LocationInfo {

    @JsonProperty("time")
    private long time;

    @JsonProperty("alti")
    private double altitude;
    @JsonProperty("lat")
    private double latitude;
    @JsonProperty("lon")
    private double longitude;

    @JsonProperty("hacc")
    private float horizontalAccuracy;
    @JsonProperty("vacc")
    private final float verticalAccuracy = 0f;

    @NonNull
    public Location toLocation() {

        // Provider name comes from the class, for example "sample-sdk-LocationInfo". Only the
        // horizontal accuracy is passed on, through setAccuracy.
        Location location = new Location("sample-sdk-" + getClass().getSimpleName());
        location.setTime(time);
        location.setAltitude(altitude);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(horizontalAccuracy);
        return location;
    }
}

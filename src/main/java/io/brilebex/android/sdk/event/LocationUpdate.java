/*
 * Event recording a device position. The nested Location copies the fields of an
 * android.location.Location into plain values that Jackson can serialize, and the event type is
 * fixed to the LOCATION_UPDATE string. Constructors chain from an Android location to the snapshot
 * and then stamp the current wall-clock time. They end in the Jackson creator, which also rebuilds
 * events from JSON.
 */
package io.brilebex.android.sdk.event;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Forces deserialization to this concrete class even when the declared target is the abstract
 * Event.
 */
@JsonDeserialize(as = LocationUpdate.class)
public class LocationUpdate extends Event<LocationUpdate.Location> {

    /**
     * Used by Jackson and by the other constructors; time is the event time, separate from the fix
     * time stored inside Location.
     */
    @JsonCreator
    public LocationUpdate(@JsonProperty("time") long time, @JsonProperty("location") Location location) {
        super("io.brilebex.android.sdk.event.LOCATION_UPDATE", time, location);
    }


    public LocationUpdate(@NonNull android.location.Location location) {
        this(new Location(location));
    }

    public LocationUpdate(Location location) {
        // The event time is taken when the update is built, not from the location fix itself.
        this(System.currentTimeMillis(), location);
    }

    /**
     * Immutable snapshot with public final fields; Jackson fills it through the annotated
     * constructor below.
     */
    public static final class Location {
        public final float accuracy;
        public final double altitude;
        public final float bearing;
        public final long elapsedRealtimeNanos;
        public final boolean fromMockProvider;
        public final double latitude;
        public final double longitude;
        public final String provider;
        public final float speed;
        public final long time;

        @JsonCreator
        public Location(@JsonProperty("accuracy") float accuracy, @JsonProperty("altitude") double altitude, @JsonProperty("bearing") float bearing, @JsonProperty("elapsedRealtimeNanos") long elapsedRealtimeNanos, @JsonProperty("fromMockProvider") boolean fromMockProvider, @JsonProperty("latitude") double latitude, @JsonProperty("longitude") double longitude, @JsonProperty("provider") String provider, @JsonProperty("speed") float speed, @JsonProperty("time") long time) {
            this.accuracy = accuracy;
            this.altitude = altitude;
            this.bearing = bearing;
            this.elapsedRealtimeNanos = elapsedRealtimeNanos;
            this.fromMockProvider = fromMockProvider;
            this.latitude = latitude;
            this.longitude = longitude;
            this.provider = provider;
            this.speed = speed;
            this.time = time;
        }

        /**
         * Copies each field from the platform location; values whose getters need a newer API
         * level fall back to fixed defaults.
         */
        @TargetApi(16)
        public Location(@NonNull android.location.Location location) {
            accuracy = location.getAccuracy();
            altitude = location.getAltitude();
            bearing = location.getBearing();
            // Below API 17 the getter is not called and elapsedRealtimeNanos is stored as 0.
            if (Build.VERSION.SDK_INT >= 17) {
                elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
            } else {
                elapsedRealtimeNanos = 0;
            }
            // Below API 18 mock detection is skipped and the fix is recorded as not mocked.
            if (Build.VERSION.SDK_INT >= 18) {
                fromMockProvider = location.isFromMockProvider();
            } else {
                fromMockProvider = false;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            provider = location.getProvider();
            speed = location.getSpeed();
            time = location.getTime();
        }

        @Override
        public String toString() {
            // Provider is wrapped in single quotes so an empty provider stays visible in the
            // output.
            final StringBuffer sb = new StringBuffer("Location{");
            sb.append("accuracy=").append(accuracy);
            sb.append(", altitude=").append(altitude);
            sb.append(", bearing=").append(bearing);
            sb.append(", elapsedRealtimeNanos=").append(elapsedRealtimeNanos);
            sb.append(", fromMockProvider=").append(fromMockProvider);
            sb.append(", latitude=").append(latitude);
            sb.append(", longitude=").append(longitude);
            sb.append(", provider='").append(provider).append('\'');
            sb.append(", speed=").append(speed);
            sb.append(", time=").append(time);
            sb.append('}');
            return sb.toString();
        }
    }
}

/*
 * Holds one location fix for JSON, each field under a two-letter key; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package io.brilebex.android.sdk.model.tracking;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@SuppressWarnings({"EqualsHashCode", "CanBeFinal"})
@Data
public class LocationInfo {
    @JsonProperty("ti")
    private long time;
    @JsonProperty("al")
    private double altitude;
    @JsonProperty("la")
    private double latitude;
    @JsonProperty("lo")
    private double longitude;
    @JsonProperty("ha")
    private float horizontalAccuracy;
    // Final with an initializer, so Lombok generates no setter and it always serializes as 0, like
    // speed and durationAccuracy.
    @JsonProperty("va")
    private final float verticalAccuracy = 0.0F;
    @JsonProperty("sp")
    private final float speed = 0.0F;
    @JsonProperty("dp")
    private long duration;
    @JsonProperty("da")
    private final long durationAccuracy = 0L;
    @JsonProperty("tt")
    private int transportationType;
}

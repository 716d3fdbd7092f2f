/*
 * Holds one tracking record, with Lombok supplying accessors, equals, hashCode and toString, for
 * Jackson to map to the JSON names in the annotations.
 */
package io.brilebex.android.sdk.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Device, time and location data of one tracking record.
 */
@Data
@NoArgsConstructor
public class TrackingInfo {

    @JsonProperty("time")
    private long time;
    @JsonProperty("tz")
    private String timeZone;
    @JsonProperty("id")
    private String advertisingId;
    @JsonProperty("ct")
    private int connectionType;
    /**
     * Starts false, and timeOffset starts at zero, so a record that never sets them still carries
     * these values.
     */
    @JsonProperty("adjustedtime")
    private boolean adjustedTime = false;
    @JsonProperty("timeoffset")
    private long timeOffset = 0L;

    @JsonProperty("apiKey")
    private String apiKey;
    @JsonProperty("location")
    private LocationInfo location;
    /**
     * Only this field has a NON_NULL rule, so a null meta is left out of the JSON.
     */
    @JsonProperty("meta")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private MetaInfo meta;

    public boolean canEqual(Object o) {
        return o instanceof TrackingInfo;
    }
}

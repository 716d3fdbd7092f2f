/*
 * Immutable settings object that Jackson builds from JSON through the annotated constructor. It
 * maps short keys such as "trk" and "av" to fields and skips unknown keys. Lombok's @Data supplies
 * getters, equals, hashCode and toString, and no setters because every field is final.
 * ConfigurationResponse holds an instance under its "config" key.
 */
package io.brilebex.android.sdk.model;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Configuration {

    /**
     * Null when the reply has no "trk" key or sends it as null, so callers must check it before
     * use.
     */
    @JsonProperty("trk")
    @Nullable
    private final String trackingApiUrl;
    @JsonProperty("av")
    private final String av;

    /**
     * If a JSON reply leaves out one of these primitive long keys, Jackson fills it with 0.
     */
    @JsonProperty("ttl")
    private final long ttl;
    @JsonProperty("smallestDisplacement")
    private final long smallestDisplacement;
    @JsonProperty("fastestInterval")
    private final long fastestInterval;
    @JsonProperty("interval")
    private final long interval;
    @JsonProperty("metaFrequency")
    private final long metaFrequency;

    /**
     * Each parameter carries its JSON name, which lets Jackson pass every value through this
     * constructor and set the final fields.
     */
    public Configuration(@JsonProperty("trk") @Nullable String trackingApiUrl,
                         @JsonProperty("av") String av,
                         @JsonProperty("ttl") long ttl,
                         @JsonProperty("smallestDisplacement") long smallestDisplacement,
                         @JsonProperty("fastestInterval") long fastestInterval,
                         @JsonProperty("interval") long interval,
                         @JsonProperty("metaFrequency") long metaFrequency) {
        this.trackingApiUrl = trackingApiUrl;
        this.av = av;
        this.ttl = ttl;
        this.smallestDisplacement = smallestDisplacement;
        this.fastestInterval = fastestInterval;
        this.interval = interval;
        this.metaFrequency = metaFrequency;
    }

}

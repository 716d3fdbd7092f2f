/*
 * Holds six location settings, four long values, an int and a flag, which Jackson reads from JSON
 * under short keys through the annotated constructor. The class only stores and returns these
 * numbers and applies no range checks, so negative or zero values pass through unchanged. equals
 * compares all six fields, and hashCode mixes the same six in the same order, so the two must stay
 * in step when a field is added.
 */
package io.brilebex.android.sdk.model.configuration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationConfiguration {

    @JsonProperty("fi")
    private final long fastestInterval;
    @JsonProperty("i")
    private final long interval;
    @JsonProperty("mw")
    private final long maxWaitTime;
    @JsonProperty("sd")
    private final long smallestDisplacement;
    @JsonProperty("p")
    private final int priority;
    @JsonProperty("e")
    private final boolean enabled;

    /**
     * A key absent from the JSON leaves its primitive at 0 or false under Jackson's default
     * handling; the class annotation drops unknown keys.
     */
    @JsonCreator
    public LocationConfiguration(@JsonProperty("fi") long fastestInterval,
                                 @JsonProperty("i") long interval,
                                 @JsonProperty("mw") long maxWaitTime,
                                 @JsonProperty("sd") long smallestDisplacement,
                                 @JsonProperty("p") int priority,
                                 @JsonProperty("e") boolean enabled) {
        this.fastestInterval = fastestInterval;
        this.interval = interval;
        this.maxWaitTime = maxWaitTime;
        this.smallestDisplacement = smallestDisplacement;
        this.priority = priority;
        this.enabled = enabled;
    }

    public boolean canEqual(Object o) {
        return o instanceof LocationConfiguration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LocationConfiguration)) {
            return false;
        }
        LocationConfiguration other = (LocationConfiguration) o;
        // A subclass that overrides canEqual can decline equality from either side, so a.equals(b)
        // and b.equals(a) agree.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getFastestInterval() != other.getFastestInterval()) {
            return false;
        }
        if (getInterval() != other.getInterval()) {
            return false;
        }
        if (getMaxWaitTime() != other.getMaxWaitTime()) {
            return false;
        }
        if (getSmallestDisplacement() != other.getSmallestDisplacement()) {
            return false;
        }
        if (getPriority() != other.getPriority()) {
            return false;
        }
        // The flag is compared last, and the result is true only once every numeric field has
        // matched.
        return isEnabled() == other.isEnabled();
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public long getInterval() {
        return interval;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public int getPriority() {
        return priority;
    }

    public long getSmallestDisplacement() {
        return smallestDisplacement;
    }

    @Override
    public int hashCode() {
        int result = 1;
        long fastestInterval = getFastestInterval();
        // Folds the 64-bit value into 32 bits by XORing its high half into its low half and
        // keeping the low 32 bits: 5000 stays 5000, while 1L<<32 gives 1.
        result = result * 59 + (int) (fastestInterval >>> 32 ^ fastestInterval);
        long interval = getInterval();
        result = result * 59 + (int) (interval >>> 32 ^ interval);
        long maxWaitTime = getMaxWaitTime();
        result = result * 59 + (int) (maxWaitTime >>> 32 ^ maxWaitTime);
        long smallestDisplacement = getSmallestDisplacement();
        result = result * 59 + (int) (smallestDisplacement >>> 32 ^ smallestDisplacement);
        result = result * 59 + getPriority();
        // True adds 79 and false adds 97, so the flag alone changes the hash.
        result = result * 59 + (isEnabled() ? 79 : 97);
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "LocationConfiguration(fastestInterval=" + getFastestInterval() + ", interval=" + getInterval()
                + ", maxWaitTime=" + getMaxWaitTime() + ", smallestDisplacement=" + getSmallestDisplacement()
                + ", priority=" + getPriority() + ", enabled=" + isEnabled() + ")";
    }
}

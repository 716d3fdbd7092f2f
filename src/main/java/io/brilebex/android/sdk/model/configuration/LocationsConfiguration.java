/*
 * Pairs two LocationConfiguration values, read by Jackson from the keys "f" and "b", into one
 * immutable holder. Either part may be null when its key is missing or explicitly null, and the
 * equality, hashing and text methods all handle that case. Comparison and hashing hand each part
 * to LocationConfiguration's own methods, so two holders are equal only when both parts match on
 * all six fields.
 */
package io.brilebex.android.sdk.model.configuration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationsConfiguration {

    @JsonProperty("f")
    private final LocationConfiguration foregroundConfiguration;
    @JsonProperty("b")
    private final LocationConfiguration backgroundConfiguration;

    /**
     * Stores the two parts as Jackson passes them. No default replaces a missing part, so callers
     * of the getters must expect null.
     */
    @JsonCreator
    public LocationsConfiguration(@JsonProperty("f") LocationConfiguration foregroundConfiguration,
                                  @JsonProperty("b") LocationConfiguration backgroundConfiguration) {
        this.foregroundConfiguration = foregroundConfiguration;
        this.backgroundConfiguration = backgroundConfiguration;
    }

    public boolean canEqual(Object o) {
        return o instanceof LocationsConfiguration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LocationsConfiguration)) {
            return false;
        }
        LocationsConfiguration other = (LocationsConfiguration) o;
        // Checking the other side's canEqual keeps equality symmetric if a subclass restricts
        // comparisons.
        if (!other.canEqual(this)) {
            return false;
        }
        LocationConfiguration foreground = getForegroundConfiguration();
        LocationConfiguration otherForeground = other.getForegroundConfiguration();
        if (foreground == null ? otherForeground != null : !foreground.equals(otherForeground)) {
            return false;
        }
        LocationConfiguration background = getBackgroundConfiguration();
        LocationConfiguration otherBackground = other.getBackgroundConfiguration();
        if (background == null ? otherBackground != null : !background.equals(otherBackground)) {
            return false;
        }
        return true;
    }

    public LocationConfiguration getBackgroundConfiguration() {
        return backgroundConfiguration;
    }

    public LocationConfiguration getForegroundConfiguration() {
        return foregroundConfiguration;
    }

    @Override
    public int hashCode() {
        int result = 1;
        LocationConfiguration foreground = getForegroundConfiguration();
        // A null foreground contributes 0 at this step, so the result then depends only on the
        // background part: 59*59 plus the background's hash.
        result = result * 59 + (foreground == null ? 0 : foreground.hashCode());
        LocationConfiguration background = getBackgroundConfiguration();
        result = result * 59 + (background == null ? 0 : background.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LocationsConfiguration(foregroundConfiguration=" + getForegroundConfiguration()
                + ", backgroundConfiguration=" + getBackgroundConfiguration() + ")";
    }
}

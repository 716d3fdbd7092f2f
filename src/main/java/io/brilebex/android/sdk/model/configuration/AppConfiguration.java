/*
 * Request, dialog and location settings read from JSON under the short keys "rt", "rc", "ap" and
 * "lc" and nested inside Configuration. Unknown keys are skipped. Value equality and hashing cover
 * all four fields, including the nested configurations.
 */
package io.brilebex.android.sdk.model.configuration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfiguration {

    @JsonProperty("rt")
    private final long requestMaxWaitTime;
    @JsonProperty("rc")
    private final int requestMaxLocationCount;
    @JsonProperty("ap")
    private final DialogsConfiguration dialogsConfiguration;
    @JsonProperty("lc")
    private final LocationsConfiguration locationsConfiguration;

    /**
     * Jackson's entry point; each parameter is bound by the same short key as its field.
     */
    @JsonCreator
    public AppConfiguration(@JsonProperty("rt") long requestMaxWaitTime,
                            @JsonProperty("rc") int requestMaxLocationCount,
                            @JsonProperty("ap") DialogsConfiguration dialogsConfiguration,
                            @JsonProperty("lc") LocationsConfiguration locationsConfiguration) {
        this.requestMaxWaitTime = requestMaxWaitTime;
        this.requestMaxLocationCount = requestMaxLocationCount;
        this.dialogsConfiguration = dialogsConfiguration;
        this.locationsConfiguration = locationsConfiguration;
    }

    /**
     * Called by equals on the other object, so a subclass that overrides this can refuse equality
     * with this class and keep equals symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof AppConfiguration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AppConfiguration)) return false;
        final AppConfiguration other = (AppConfiguration) o;
        // Both sides must accept each other; for example, a subclass whose canEqual rejects plain
        // AppConfiguration makes equals false in both directions.
        if (!other.canEqual(this)) return false;
        if (this.getRequestMaxWaitTime() != other.getRequestMaxWaitTime()) return false;
        if (this.getRequestMaxLocationCount() != other.getRequestMaxLocationCount()) return false;
        final Object thisDialogsConfiguration = this.getDialogsConfiguration();
        final Object otherDialogsConfiguration = other.getDialogsConfiguration();
        // Null-tolerant comparison: two null sub-configurations count as equal, while null against
        // non-null does not.
        if (thisDialogsConfiguration == null ? otherDialogsConfiguration != null : !thisDialogsConfiguration.equals(otherDialogsConfiguration))
            return false;
        final Object thisLocationsConfiguration = this.getLocationsConfiguration();
        final Object otherLocationsConfiguration = other.getLocationsConfiguration();
        if (thisLocationsConfiguration == null ? otherLocationsConfiguration != null : !thisLocationsConfiguration.equals(otherLocationsConfiguration))
            return false;
        return true;
    }

    public DialogsConfiguration getDialogsConfiguration() {
        return dialogsConfiguration;
    }

    public LocationsConfiguration getLocationsConfiguration() {
        return locationsConfiguration;
    }

    public int getRequestMaxLocationCount() {
        return requestMaxLocationCount;
    }

    public long getRequestMaxWaitTime() {
        return requestMaxWaitTime;
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order as result = result * 59 + fieldHash, with null
        // objects contributing 0. For rt = 5000 and rc = 10: 1*59 + 5000 = 5059, then 5059*59 + 10
        // = 298491.
        final int PRIME = 59;
        int result = 1;
        final long requestMaxWaitTimeValue = this.getRequestMaxWaitTime();
        // The long is folded into an int by XORing its high 32 bits into its low 32 bits; 5000 has
        // a zero high half, so it stays 5000.
        result = result * PRIME + (int) (requestMaxWaitTimeValue >>> 32 ^ requestMaxWaitTimeValue);
        result = result * PRIME + this.getRequestMaxLocationCount();
        final Object dialogsConfigurationValue = this.getDialogsConfiguration();
        result = result * PRIME + (dialogsConfigurationValue == null ? 0 : dialogsConfigurationValue.hashCode());
        final Object locationsConfigurationValue = this.getLocationsConfiguration();
        result = result * PRIME + (locationsConfigurationValue == null ? 0 : locationsConfigurationValue.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nested configurations are printed through their own toString, or as null.
        return "AppConfiguration(requestMaxWaitTime=" + this.getRequestMaxWaitTime() + ", requestMaxLocationCount=" + this.getRequestMaxLocationCount() + ", dialogsConfiguration=" + this.getDialogsConfiguration() + ", locationsConfiguration=" + this.getLocationsConfiguration() + ")";
    }
}

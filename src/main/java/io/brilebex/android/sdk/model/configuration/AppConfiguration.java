package io.brilebex.android.sdk.model.configuration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are ignored, so extra server fields do not break parsing. Fields arrive under the
 * short keys rt, rc, ap and lc.
 */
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
     * By default, missing rt or rc arrive as 0 and missing ap or lc as null; nothing is validated
     * here.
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
     * A subclass that overrides canEqual can refuse equality with a plain instance, which keeps
     * equals symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof AppConfiguration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AppConfiguration)) return false;
        final AppConfiguration other = (AppConfiguration) o;
        // Asks the other object too, so equality holds only when both sides accept each other.
        if (!other.canEqual((Object) this)) return false;
        if (this.getRequestMaxWaitTime() != other.getRequestMaxWaitTime()) return false;
        if (this.getRequestMaxLocationCount() != other.getRequestMaxLocationCount()) return false;
        final Object this$dialogsConfiguration = this.getDialogsConfiguration();
        final Object other$dialogsConfiguration = other.getDialogsConfiguration();
        if (this$dialogsConfiguration == null ? other$dialogsConfiguration != null : !this$dialogsConfiguration.equals(other$dialogsConfiguration))
            return false;
        final Object this$locationsConfiguration = this.getLocationsConfiguration();
        final Object other$locationsConfiguration = other.getLocationsConfiguration();
        if (this$locationsConfiguration == null ? other$locationsConfiguration != null : !this$locationsConfiguration.equals(other$locationsConfiguration))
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
        // Combines the same fields equals compares, in the same order. A field added to equals
        // must be added here, or equal objects may hash differently.
        final int PRIME = 59;
        int result = 1;
        final long $requestMaxWaitTime = this.getRequestMaxWaitTime();
        // Folds the long into an int by xoring its halves, as Long.hashCode does; for example,
        // 0x100000001 gives 1 ^ 0x100000001, which truncates to 0.
        result = result * PRIME + (int) ($requestMaxWaitTime >>> 32 ^ $requestMaxWaitTime);
        result = result * PRIME + this.getRequestMaxLocationCount();
        final Object $dialogsConfiguration = this.getDialogsConfiguration();
        result = result * PRIME + ($dialogsConfiguration == null ? 0 : $dialogsConfiguration.hashCode());
        final Object $locationsConfiguration = this.getLocationsConfiguration();
        result = result * PRIME + ($locationsConfiguration == null ? 0 : $locationsConfiguration.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AppConfiguration(requestMaxWaitTime=" + this.getRequestMaxWaitTime() + ", requestMaxLocationCount=" + this.getRequestMaxLocationCount() + ", dialogsConfiguration=" + this.getDialogsConfiguration() + ", locationsConfiguration=" + this.getLocationsConfiguration() + ")";
    }
}

package io.brilebex.android.sdk.model.configuration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are ignored. Fields arrive under the short keys trk, ttl, mf, gtu and conf.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Configuration {

    @JsonProperty("trk")
    private final String trackingApiUrl;
    @JsonProperty("ttl")
    private final long timeToLive;
    @JsonProperty("mf")
    private final long metaFrequency;
    @JsonProperty("gtu")
    private final String termsOfService;
    @JsonProperty("conf")
    private final AppConfiguration appConfiguration;

    /**
     * By default, missing ttl or mf arrive as 0, and missing trk, gtu or conf as null. Callers
     * must handle these defaults, since nothing is checked here.
     */
    @JsonCreator
    public Configuration(@JsonProperty("trk") String trackingApiUrl,
                         @JsonProperty("ttl") long timeToLive,
                         @JsonProperty("mf") long metaFrequency,
                         @JsonProperty("gtu") String termsOfService,
                         @JsonProperty("conf") AppConfiguration appConfiguration) {
        this.trackingApiUrl = trackingApiUrl;
        this.timeToLive = timeToLive;
        this.metaFrequency = metaFrequency;
        this.termsOfService = termsOfService;
        this.appConfiguration = appConfiguration;
    }

    /**
     * A subclass that overrides canEqual can refuse equality with a plain instance, which keeps
     * equals symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof Configuration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Configuration)) return false;
        final Configuration other = (Configuration) o;
        // Both sides must accept each other before any fields are compared.
        if (!other.canEqual((Object) this)) return false;
        final Object this$trackingApiUrl = this.getTrackingApiUrl();
        final Object other$trackingApiUrl = other.getTrackingApiUrl();
        if (this$trackingApiUrl == null ? other$trackingApiUrl != null : !this$trackingApiUrl.equals(other$trackingApiUrl))
            return false;
        if (this.getTimeToLive() != other.getTimeToLive()) return false;
        if (this.getMetaFrequency() != other.getMetaFrequency()) return false;
        final Object this$termsOfService = this.getTermsOfService();
        final Object other$termsOfService = other.getTermsOfService();
        if (this$termsOfService == null ? other$termsOfService != null : !this$termsOfService.equals(other$termsOfService))
            return false;
        final Object this$appConfiguration = this.getAppConfiguration();
        final Object other$appConfiguration = other.getAppConfiguration();
        if (this$appConfiguration == null ? other$appConfiguration != null : !this$appConfiguration.equals(other$appConfiguration))
            return false;
        return true;
    }

    public AppConfiguration getAppConfiguration() {
        return appConfiguration;
    }

    public long getMetaFrequency() {
        return metaFrequency;
    }

    public String getTermsOfService() {
        return termsOfService;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public String getTrackingApiUrl() {
        return trackingApiUrl;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares; keep the two in step so equal configurations
        // hash alike.
        final int PRIME = 59;
        int result = 1;
        final Object $trackingApiUrl = this.getTrackingApiUrl();
        result = result * PRIME + ($trackingApiUrl == null ? 0 : $trackingApiUrl.hashCode());
        final long $timeToLive = this.getTimeToLive();
        // Small values are unchanged by the fold: a timeToLive of 3 has a zero upper half, so it
        // contributes 3.
        result = result * PRIME + (int) ($timeToLive >>> 32 ^ $timeToLive);
        final long $metaFrequency = this.getMetaFrequency();
        result = result * PRIME + (int) ($metaFrequency >>> 32 ^ $metaFrequency);
        final Object $termsOfService = this.getTermsOfService();
        result = result * PRIME + ($termsOfService == null ? 0 : $termsOfService.hashCode());
        final Object $appConfiguration = this.getAppConfiguration();
        result = result * PRIME + ($appConfiguration == null ? 0 : $appConfiguration.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Configuration(trackingApiUrl=" + this.getTrackingApiUrl() + ", timeToLive=" + this.getTimeToLive() + ", metaFrequency=" + this.getMetaFrequency() + ", termsOfService=" + this.getTermsOfService() + ", appConfiguration=" + this.getAppConfiguration() + ")";
    }
}

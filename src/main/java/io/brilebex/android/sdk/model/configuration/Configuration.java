/*
 * Top-level configuration object holding the tracking API URL, time to live, meta frequency,
 * terms-of-service value and the nested AppConfiguration, each bound to a short JSON key. Jackson
 * builds it through the annotated constructor, and ConfigurationResponse carries it under "c".
 * Equality and hashing cover all five fields, including a deep comparison of the nested
 * AppConfiguration.
 */
package io.brilebex.android.sdk.model.configuration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Configuration {

    /**
     * The keys are terse on the wire; changing a JsonProperty value stops existing payloads that
     * use the old key from being read into that field.
     */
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
     * The class annotation makes Jackson ignore unknown keys in the payload, so only these five
     * are read.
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

    public boolean canEqual(Object other) {
        return other instanceof Configuration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Configuration)) return false;
        final Configuration other = (Configuration) o;
        // Symmetry guard: the other object can veto the comparison through its canEqual before any
        // field is checked.
        if (!other.canEqual(this)) return false;
        final Object thisTrackingApiUrl = this.getTrackingApiUrl();
        final Object otherTrackingApiUrl = other.getTrackingApiUrl();
        if (thisTrackingApiUrl == null ? otherTrackingApiUrl != null : !thisTrackingApiUrl.equals(otherTrackingApiUrl))
            return false;
        // Longs compare by value with !=, and objects with a null-tolerant equals.
        if (this.getTimeToLive() != other.getTimeToLive()) return false;
        if (this.getMetaFrequency() != other.getMetaFrequency()) return false;
        final Object thisTermsOfService = this.getTermsOfService();
        final Object otherTermsOfService = other.getTermsOfService();
        if (thisTermsOfService == null ? otherTermsOfService != null : !thisTermsOfService.equals(otherTermsOfService))
            return false;
        final Object thisAppConfiguration = this.getAppConfiguration();
        final Object otherAppConfiguration = other.getAppConfiguration();
        // Delegates to AppConfiguration.equals, which in turn compares its nested dialog and
        // location settings.
        if (thisAppConfiguration == null ? otherAppConfiguration != null : !thisAppConfiguration.equals(otherAppConfiguration))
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
        // Uses the same fields as equals, in order, so equal objects always hash alike.
        final int PRIME = 59;
        int result = 1;
        final Object trackingApiUrlValue = this.getTrackingApiUrl();
        result = result * PRIME + (trackingApiUrlValue == null ? 0 : trackingApiUrlValue.hashCode());
        final long timeToLiveValue = this.getTimeToLive();
        // Folding a long means XORing its high half into its low half and casting to int. For -1
        // both halves are all ones, so the low bits become zero and the field contributes 0, the
        // same as a null object.
        result = result * PRIME + (int) (timeToLiveValue >>> 32 ^ timeToLiveValue);
        final long metaFrequencyValue = this.getMetaFrequency();
        result = result * PRIME + (int) (metaFrequencyValue >>> 32 ^ metaFrequencyValue);
        final Object termsOfServiceValue = this.getTermsOfService();
        result = result * PRIME + (termsOfServiceValue == null ? 0 : termsOfServiceValue.hashCode());
        final Object appConfigurationValue = this.getAppConfiguration();
        result = result * PRIME + (appConfigurationValue == null ? 0 : appConfigurationValue.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Embeds the AppConfiguration's own toString output.
        return "Configuration(trackingApiUrl=" + this.getTrackingApiUrl() + ", timeToLive=" + this.getTimeToLive() + ", metaFrequency=" + this.getMetaFrequency() + ", termsOfService=" + this.getTermsOfService() + ", appConfiguration=" + this.getAppConfiguration() + ")";
    }
}

/*
 * Envelope of a configuration response, holding a status string and the Configuration under key
 * "c". isValid accepts the response only when the status is OK in any letter case and a
 * configuration is present. Equality and hashing cover both fields.
 */
package io.brilebex.android.sdk.model.configuration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigurationResponse {

    /**
     * Compared case-insensitively in isValid, so "ok" and "Ok" also pass.
     */
    public static final String STATUS_OK = "OK";

    @JsonProperty("status")
    private final String status;

    @JsonProperty("c")
    private final Configuration configuration;


    @JsonCreator
    public ConfigurationResponse(@JsonProperty("status") String status,
                                 @JsonProperty("c") Configuration configuration) {
        this.status = status;
        this.configuration = configuration;
    }

    public boolean canEqual(Object other) {
        return other instanceof ConfigurationResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ConfigurationResponse)) return false;
        final ConfigurationResponse other = (ConfigurationResponse) o;
        // Lets the other side reject the comparison through canEqual before any fields are
        // compared.
        if (!other.canEqual(this)) return false;
        final Object thisStatus = this.getStatus();
        final Object otherStatus = other.getStatus();
        if (thisStatus == null ? otherStatus != null : !thisStatus.equals(otherStatus))
            return false;
        final Object thisConfiguration = this.getConfiguration();
        final Object otherConfiguration = other.getConfiguration();
        if (thisConfiguration == null ? otherConfiguration != null : !thisConfiguration.equals(otherConfiguration))
            return false;
        return true;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        // For status "OK" and a null configuration: "OK".hashCode() is 2524, so 1*59 + 2524 =
        // 2583, then 2583*59 + 0 = 152397.
        final int PRIME = 59;
        int result = 1;
        final Object statusValue = this.getStatus();
        result = result * PRIME + (statusValue == null ? 0 : statusValue.hashCode());
        final Object configurationValue = this.getConfiguration();
        result = result * PRIME + (configurationValue == null ? 0 : configurationValue.hashCode());
        return result;
    }

    /**
     * JsonIgnore keeps Jackson from writing this is-getter out as a "valid" property when
     * serializing.
     */
    @JsonIgnore
    public boolean isValid() {
        // Calling equalsIgnoreCase on the constant avoids a NullPointerException when status is
        // null; a null status or a missing configuration gives false.
        return STATUS_OK.equalsIgnoreCase(status) && configuration != null;
    }

    @Override
    public String toString() {
        return "ConfigurationResponse(status=" + this.getStatus() + ", configuration=" + this.getConfiguration() + ")";
    }
}

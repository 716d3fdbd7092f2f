/*
 * Jackson-built wrapper for a configuration reply, holding a status string and an optional
 * Configuration; unknown keys are ignored.
 */
package io.brilebex.android.sdk.model;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigurationResponse {

    public static final String STATUS_OK = "OK";

    @JsonProperty("status")
    private final String status;

    @JsonProperty("config")
    @Nullable
    private final Configuration configuration;

    @JsonCreator
    public ConfigurationResponse(@JsonProperty("status") String status,
                                 @JsonProperty("config") @Nullable Configuration configuration) {
        this.status = status;
        this.configuration = configuration;
    }

    /**
     * True only when status equals OK in any letter case, for example "ok", and config is present;
     * a null status gives false, not an exception.
     */
    public boolean isValid() {
        return STATUS_OK.equalsIgnoreCase(status) && configuration != null;
    }

}

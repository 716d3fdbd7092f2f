/*
 * Jackson-serialized payload that identifies the app by API key and package name. os is fixed to
 * "android" inside the constructor, so callers cannot set it.
 */
package io.brilebex.android.sdk.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class ConfigurationRequest {

    @JsonProperty("apiKey")
    private final String apiKey;

    @JsonProperty("os")
    private final String os;
    @JsonProperty("packageName")
    private final String packageName;

    public ConfigurationRequest(String apiKey, String packageName) {
        this.os = "android";
        this.apiKey = apiKey;
        this.packageName = packageName;
    }
}

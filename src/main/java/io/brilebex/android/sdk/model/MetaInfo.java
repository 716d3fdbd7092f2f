/*
 * Device and app metadata that Jackson writes as a JSON object under short keys such as cn, mcc
 * and w. Lombok's @Data supplies getters, setters for the non-final fields, equals, hashCode and
 * toString.
 */
package io.brilebex.android.sdk.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class MetaInfo {
    @JsonProperty("cn")
    private String carrierName;
    @JsonProperty("isocc")
    private String isoCountryCode;
    @JsonProperty("mcc")
    private String mobileCountryCode;
    @JsonProperty("mnc")
    private String mobileNetworkCode;
    @JsonProperty("s")
    private float screenDensity;
    @JsonProperty("name")
    private String applicationName;
    @JsonProperty("av")
    private String applicationVersion;
    @JsonProperty("pack")
    private String applicationPackage;
    @JsonProperty("locale")
    private String locale;
    @JsonProperty("sv")
    private final String sdkVersion;
    @JsonProperty("bv")
    private String buildVersion;
    @JsonProperty("w")
    private int screenWidth;
    @JsonProperty("h")
    private int screenHeight;
    @JsonProperty("dn")
    private String deviceName;
    @JsonProperty("bat")
    private float batteryLevel;
    @JsonProperty("batp")
    private int batteryPlugged;
    @JsonProperty("bats")
    private int batteryStatus;
    @JsonProperty("os")
    private final String os;
    @JsonProperty("osv")
    private String osVersion;
    @JsonProperty("dt")
    private int deviceType;

    /**
     * Sets the two final fields, which have no setters, so every instance reports the same SDK
     * version string and the os value android; the other fields stay null or zero until set.
     */
    public MetaInfo() {
        super();
        this.sdkVersion = "1.0.7 (19)";
        this.os = "android";
    }

    /**
     * Lombok's generated equals calls canEqual on the other object, so two instances are equal
     * only when both are MetaInfo and all fields match.
     */
    public boolean canEqual(Object o) {
        return o instanceof MetaInfo;
    }

}

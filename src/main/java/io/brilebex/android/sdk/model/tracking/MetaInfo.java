/*
 * Describes the device, network carrier, host app and SDK for one tracking payload, serialized by
 * Jackson under two-letter keys with Lombok-generated accessors.
 */
package io.brilebex.android.sdk.model.tracking;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@SuppressWarnings("EqualsHashCode")
@Data
public class MetaInfo {
    @JsonProperty("cn")
    private String carrierName;
    @JsonProperty("is")
    private String isoCountryCode;
    @JsonProperty("mc")
    private String mobileCountryCode;
    @JsonProperty("mn")
    private String mobileNetworkCode;
    @JsonProperty("nm")
    private String applicationName;
    @JsonProperty("av")
    private String applicationVersion;
    @JsonProperty("pn")
    private String applicationPackage;
    @JsonProperty("lc")
    private String locale;
    /**
     * Preset on each new instance, yet settable, unlike the final os.
     */
    @JsonProperty("sv")
    private String sdkVersion = "1.3.1 (9402)";
    @JsonProperty("bv")
    private String buildVersion;
    @JsonProperty("dn")
    private String deviceName;
    @JsonProperty("bp")
    private int batteryPlugged;
    @JsonProperty("bs")
    private int batteryStatus;
    /**
     * Final, so no setter; always serializes as this value.
     */
    @JsonProperty("os")
    private final String os = "android";
    @JsonProperty("ov")
    private String osVersion;
    @JsonProperty("dt")
    private int deviceType;
    /**
     * Boxed, so it can stay null and is then written as JSON null rather than false.
     */
    @JsonProperty("op")
    private Boolean optin;

}

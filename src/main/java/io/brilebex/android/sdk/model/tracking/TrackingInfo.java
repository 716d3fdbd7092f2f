/*
 * Bundles one tracking entry: identifiers, connection type and API key plus optional consent
 * string, LocationInfo and MetaInfo parts.
 */
package io.brilebex.android.sdk.model.tracking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@SuppressWarnings("EqualsHashCode")
@Data
public class TrackingInfo {
    @JsonProperty("tz")
    private String timeZone;
    @JsonProperty("id")
    private String advertisingId;
    @JsonProperty("ct")
    private int connectionType;
    @JsonProperty("ak")
    private String apiKey;
    /**
     * NON_NULL drops this key from the JSON while null; unannotated fields such as timeZone are
     * written even when null.
     */
    @JsonProperty("cs")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String consentString;
    @JsonProperty("lo")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private LocationInfo location;
    @JsonProperty("me")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private MetaInfo meta;
}

/*
 * Batches TrackingInfo entries into one request whose JSON is a single data array; entries are
 * only appended and read through an unmodifiable view.
 */
package io.brilebex.android.sdk.model.tracking;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class TrackingInfosRequest {
    @JsonProperty("data")
    private final List<TrackingInfo> data = new ArrayList<>();

    public void addTrackingInfo(TrackingInfo trackingInfo) {
        data.add(trackingInfo);
    }

    public List<TrackingInfo> getData() {
        return Collections.unmodifiableList(data);
    }

    /**
     * Without this, Jackson would treat isEmpty as a boolean getter and emit an extra empty
     * property.
     */
    @JsonIgnore
    public boolean isEmpty() {
        return size() == 0;
    }

    public int size() {
        return data.size();
    }
}

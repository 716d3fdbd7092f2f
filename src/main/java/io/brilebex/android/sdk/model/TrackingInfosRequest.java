/*
 * A batch of tracking records, sent as one JSON object whose data key holds the list.
 */
package io.brilebex.android.sdk.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TrackingInfosRequest {

    /**
     * Created once and never replaced; records enter only through addTrackingInfo.
     */
    @JsonProperty("data")
    private final List<TrackingInfo> data = new ArrayList<>();

    public void addTrackingInfo(TrackingInfo trackingInfo) {
        this.data.add(trackingInfo);
    }

    public boolean canEqual(Object o) {
        return o instanceof TrackingInfosRequest;
    }

    /**
     * Returns a read-only view, so callers cannot change the batch through it, yet it still shows
     * later additions.
     */
    public List<TrackingInfo> getData() {
        return Collections.unmodifiableList(data);
    }

    public int size() {
        return data.size();
    }
}

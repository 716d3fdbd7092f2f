/*
 * Builds one companion ad from a Companion XML element by reading its size and slot attributes,
 * its click-through URL, its click and creativeView trackers, and a resource object wrapping the
 * same node. All values are parsed once in the constructor and then only read through getters.
 * Callers such as a creatives parser should check isSuitableForDisplay before using the width and
 * height for layout.
 */
package com.soltebex.sdk.vast.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Node;

public class MNGCompanionAd extends MNGNode {

    public enum CompanionOrientation {
        LANDSCAPE,
        PORTRAIT
    }

    private String mClickThroughUrl;
    private Integer mWidthDP;
    private Integer mHeightDP;
    private String mAdSlotID;
    private List<MNGTracker> mClickTrackers;
    private List<MNGTracker> mCreativeViewTrackers;
    private MNGCompanionResource mResource;

    /**
     * Trackers are read first; the resource, size, slot ID and click-through are then read from
     * the same node, so no step depends on another's result.
     */
    public MNGCompanionAd(Node node) {
        super(node);

        initilizeCreativeViewTrackers();
        initilzeClicktrackers();

        mResource = new MNGCompanionResource(mNode);
        mWidthDP = getAttributeValueAsInt(mNode, "width");
        mHeightDP = getAttributeValueAsInt(mNode, "height");
        mAdSlotID = getAttributeValue(mNode, "adSlotID");
        mClickThroughUrl = getNodeValue(getFirstMatchingChildNode(mNode, "CompanionClickThrough"));
    }

    private void initilizeCreativeViewTrackers() {
        mCreativeViewTrackers = new ArrayList<MNGTracker>();
        Node trackingEvents = getFirstMatchingChildNode(mNode, "TrackingEvents");

        if (trackingEvents != null) {
            // Only Tracking children whose event attribute is creativeView are kept, and their
            // values are added without the emptiness check used for click trackers.
            List<Node> creativeViewTrackers = getMatchingChildNodes(trackingEvents, "Tracking", "event", Collections.singletonList("creativeView"));
            for (Node tracker : creativeViewTrackers) {
                String trackerValue = getNodeValue(tracker);
                mCreativeViewTrackers.add(new MNGTracker(trackerValue));
            }
        }
    }

    private void initilzeClicktrackers() {
        mClickTrackers = new ArrayList<MNGTracker>();

        List<Node> lClickTrackets = getMatchingChildNodes(mNode, "CompanionClickTracking");

        if (lClickTrackets != null) {
            for (Node elem : lClickTrackets) {
                String value = getNodeValue(elem);
                // TextUtils.isEmpty is true for both null and "", so blank CompanionClickTracking
                // elements add no tracker.
                if (!TextUtils.isEmpty(value)) {
                    mClickTrackers.add(new MNGTracker(value));
                }
            }
        }
    }

    public String getAdSlotID() {
        return mAdSlotID;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    public List<MNGTracker> getClickTrackers() {
        return mClickTrackers;
    }

    public MNGCompanionResource getCompanionResource() {
        return mResource;
    }

    public List<MNGTracker> getCreativeViewTrackers() {
        return mCreativeViewTrackers;
    }

    public Integer getHeight() {
        return mHeightDP;
    }

    public Integer getWidth() {
        return mWidthDP;
    }

    public boolean isSuitableForDisplay() {
        // A companion of 300x250 passes; one with width 0, a negative height or a missing
        // attribute (null) fails.
        return mWidthDP != null && mHeightDP != null && mWidthDP > 0 && mHeightDP > 0;
    }
}

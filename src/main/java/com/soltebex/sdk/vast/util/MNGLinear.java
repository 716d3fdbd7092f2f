/*
 * Parses a Linear VAST element into its media files, duration, skip offset, click-through and many
 * tracker lists grouped by playback event. The constructor runs each initializer once. Most of
 * them query TrackingEvents/Tracking children by event name through getVideoTrackersByAttribute.
 * Progress trackers are split into absolute-offset and percentage lists, and both lists are
 * sorted. getBestMediaFile picks the media file whose aspect ratio is closest to the screen's.
 */
package com.soltebex.sdk.vast.util;

import android.content.Context;

import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Node;

public class MNGLinear extends MNGNode {

    private final static String TAG = MNGLinear.class.getSimpleName();
    private String mClickThroughUrl;
    private Integer mDuration;
    private Integer mSkipoffset;
    private List<MNGMediaFile> mMediaFiles;
    private List<MNGTracker> mCloseTrackers;
    private List<MNGTracker> mClickTrackers;
    private List<MNGTracker> mStartTrackers;
    private List<MNGTracker> mFirstQuartileTrackers;
    private List<MNGTracker> mMidllePointTrackers;
    private List<MNGTracker> mThirdQuartileTrackers;
    private List<MNGTracker> mPauseTrackers;
    private List<MNGTracker> mResumeTracker;
    private List<MNGTracker> mCompleteTrackers;
    private List<MNGTracker> mSkipTrackers;
    /**
     * Holds start, absolute progress and creativeView trackers, sorted by MNGAbsoluteProgress's
     * natural order.
     */
    private List<MNGAbsoluteProgress> mAbsoluteTrackers;
    /**
     * Holds quartile and percentage progress trackers as fractions of the duration, sorted by
     * MNGFractionalProgress's natural order.
     */
    private List<MNGFractionalProgress> mFractionalTrackers;

    /**
     * initilizeDuration must run before initilizeSdkipOffset, because the skip offset is clamped
     * to mDuration and its percentage form needs mDuration; reordering them would leave percentage
     * skip offsets null.
     */
    public MNGLinear(Node pNode) {
        super(pNode);
        initilizeAbsoluteTrackers();
        initilizeFractionalTrackers();
        initilizeCloseTrackers();
        initilizeClickTrackers();
        initilizeMediaFiles();
        initilizeClickThrought();
        initilizeDuration();
        initilizeSdkipOffset();
        // Pause and resume trackers are created with the flag set to true; complete and skip
        // trackers go through the overload that passes false.
        mPauseTrackers = getVideoTrackers("pause", true);
        mResumeTracker = getVideoTrackers("resume", true);
        mCompleteTrackers = getVideoTrackers("complete");
        mSkipTrackers = getVideoTrackers("skip");
    }

    /**
     * Wraps each URL for the given event in a fractional progress entry at a fixed fraction, such
     * as 0.25 for firstQuartile.
     */
    private List<MNGFractionalProgress> getVideoFractionTrackers(String pTracker, float pPercentage) {
        List<String> lTrackers = getVideoTrackersByAttribute(pTracker);
        List<MNGFractionalProgress> rez = new ArrayList<MNGFractionalProgress>();

        for (String value : lTrackers) {
            rez.add(new MNGFractionalProgress(value, pPercentage));
        }
        return rez;
    }

    /**
     * Despite the name, this builds plain trackers with the single-argument MNGTracker
     * constructor, not fractional entries.
     */
    private List<MNGTracker> getVideoFractionTrackers(String pTrackerName) {
        List<String> lTrackers = getVideoTrackersByAttribute(pTrackerName);
        List<MNGTracker> rez = new ArrayList<MNGTracker>();

        for (String value : lTrackers) {
            rez.add(new MNGTracker(value));
        }
        return rez;
    }

    private List<MNGTracker> getVideoTrackers(String pTrackerName) {
            return getVideoTrackers(pTrackerName, false);
    }

    private List<MNGTracker> getVideoTrackers(String pTrackerName, boolean variable) {
        List<String> lTrackers = getVideoTrackersByAttribute(pTrackerName);
        List<MNGTracker> rez = new ArrayList<MNGTracker>();

        for (String value : lTrackers) {
            rez.add(new MNGTracker(value, variable));
        }
        return rez;
    }

    /**
     * Returns the text of every Tracking child of the first TrackingEvents element whose event
     * attribute equals the given name. It returns an empty list when there is no TrackingEvents
     * element, and skips null values.
     */
    private List<String> getVideoTrackersByAttribute(String pTrackerName) {
        List<String> rez = new ArrayList<String>();

        Node trackingNode = getFirstMatchingChildNode(mNode, "TrackingEvents");
        if (trackingNode != null) {
            List<Node> lTrackers = getMatchingChildNodes(trackingNode, "Tracking", "event", Collections.singletonList(pTrackerName));
            for (Node nodeTracker : lTrackers) {
                String trackerValue = getNodeValue(nodeTracker);
                if (trackerValue != null) {
                    rez.add(trackerValue);
                }
            }
        }

        return rez;
    }

    /**
     * Combines three sources into one list: start events, progress events with absolute offsets,
     * and creativeView events, then sorts them.
     */
    private void initilizeAbsoluteTrackers() {
        mAbsoluteTrackers = new ArrayList<MNGAbsoluteProgress>();
        List<String> lTrackers = getVideoTrackersByAttribute("start");

        for (String text : lTrackers) {
            // Every start tracker gets the fixed offset 2000, so it also appears here besides
            // mStartTrackers.
            mAbsoluteTrackers.add(new MNGAbsoluteProgress(text, 2000));
        }

        Node trackingNode = getFirstMatchingChildNode(mNode, "TrackingEvents");

        if (trackingNode != null) {
            List<Node> progressTrackers = getMatchingChildNodes(trackingNode, "Tracking", "event", Collections.singletonList("progress"));

            for (Node tracker : progressTrackers) {
                String offsetAttribute = getAttributeValue(tracker, "offset");

                if (offsetAttribute != null) {
                    offsetAttribute = offsetAttribute.trim();

                    // Only absolute-format offsets are taken here; percentage offsets for the same
                    // progress events are handled by initilizeFractionalTrackers.
                    if (MNGUtils.isAbsoluteTracker(offsetAttribute)) {
                        String trackerValue = getNodeValue(tracker);
                        try {
                            Integer offset = MNGUtils.parseAbsoluteOffset(offsetAttribute);
                            if (offset != null) {
                                mAbsoluteTrackers.add(new MNGAbsoluteProgress(trackerValue, offset));
                            }

                        } catch (NumberFormatException exp) {
                            // An offset that fails to parse is logged and that one tracker is
                            // dropped; the remaining trackers are still processed.
                            MNGDebugLog.d(TAG, "Failed to parse VAST progress tracker");
                        }
                    }
                }
            }

            List<Node> creativeViewTrackers = getMatchingChildNodes(trackingNode, "Tracking", "event", Collections.singletonList("creativeView"));
            for (Node tracker : creativeViewTrackers) {
                // creativeView trackers get offset 0 and are added even if their node value is
                // null.
                mAbsoluteTrackers.add(new MNGAbsoluteProgress(getNodeValue(tracker), 0));
            }
        }
        // Sorting after all three additions puts trackers in firing order regardless of their
        // order in the XML.
        Collections.sort(mAbsoluteTrackers);
    }

    private void initilizeClickThrought() {
        Node videoClicks = getFirstMatchingChildNode(mNode, "VideoClicks");
        // The result stays null when there is no VideoClicks or ClickThrough element or it has no
        // value.
        mClickThroughUrl = getNodeValue(getFirstMatchingChildNode(videoClicks, "ClickThrough"));
    }

    private void initilizeClickTrackers() {
        mClickTrackers = new ArrayList<MNGTracker>();

        Node videoClicks = getFirstMatchingChildNode(mNode, "VideoClicks");

        if (videoClicks != null) {
            List<Node> clickTrackers = getMatchingChildNodes(videoClicks, "ClickTracking");

            for (Node tracker : clickTrackers) {
                String trackerValue = getNodeValue(tracker);
                if (trackerValue != null) {
                    mClickTrackers.add(new MNGTracker(trackerValue));
                }
            }
        }
    }

    private void initilizeCloseTrackers() {
        mCloseTrackers = getVideoTrackers("close");
        // close and closeLinear events are merged into one list, close entries first.
        mCloseTrackers.addAll(getVideoTrackers("closeLinear"));
    }

    /**
     * A Duration value that is absent or fails to parse leaves mDuration null, which also disables
     * percentage skip offsets.
     */
    private void initilizeDuration() {
        Node duration = getFirstMatchingChildNode(mNode, "Duration");
        String lStrDuration = getNodeValue(duration);

        if (lStrDuration != null) {
            try {
                Integer offset = MNGUtils.parseAbsoluteOffset(lStrDuration);
                if (offset != null) {
                    mDuration = offset;
                }
            } catch (NumberFormatException exp) {
                MNGDebugLog.d(TAG, "Failed to parse skipoffset " + lStrDuration);
            }

        }
    }

    private void initilizeFractionalTrackers() {
        mFractionalTrackers = new ArrayList<MNGFractionalProgress>();
        mFirstQuartileTrackers = new ArrayList<MNGTracker>();
        mThirdQuartileTrackers = new ArrayList<MNGTracker>();
        mMidllePointTrackers = new ArrayList<MNGTracker>();
        mStartTrackers = new ArrayList<MNGTracker>();
        // Quartile and start URLs are stored twice: as plain trackers here and, for quartiles,
        // also as fractional entries below.
        mFirstQuartileTrackers.addAll(getVideoFractionTrackers("firstQuartile"));
        mMidllePointTrackers.addAll(getVideoFractionTrackers("midpoint"));
        mThirdQuartileTrackers.addAll(getVideoFractionTrackers("thirdQuartile"));
        mStartTrackers.addAll(getVideoFractionTrackers("start"));
        mFractionalTrackers.addAll(getVideoFractionTrackers("firstQuartile", 0.25f));
        mFractionalTrackers.addAll(getVideoFractionTrackers("midpoint", 0.5f));
        mFractionalTrackers.addAll(getVideoFractionTrackers("thirdQuartile", 0.75f));

        Node trackingNode = getFirstMatchingChildNode(mNode, "TrackingEvents");

        if (trackingNode != null) {
            List<Node> progressTrackers = getMatchingChildNodes(trackingNode, "Tracking", "event", Collections.singletonList("progress"));

            for (Node tracker : progressTrackers) {
                String offsetAttribute = getAttributeValue(tracker, "offset");

                if (offsetAttribute != null) {
                    offsetAttribute = offsetAttribute.trim();

                    if (MNGUtils.isPercentageTracker(offsetAttribute)) {
                        String trackerValue = getNodeValue(tracker);
                        try {
                            // Example: offset "10%" becomes "10", then 0.1 as the fraction.
                            offsetAttribute = offsetAttribute.replace("%", "");
                            float fractionalValue = Float.parseFloat(offsetAttribute) / 100.0f;
                            mFractionalTrackers.add(new MNGFractionalProgress(trackerValue, fractionalValue));

                        } catch (NumberFormatException e) {
                            MNGDebugLog.d(TAG, "Failed to parse VAST progress tracker " + e.toString());
                        }
                    }
                }
            }
        }
        // Sorting merges the fixed quartile entries and the custom percentage entries into one
        // ordered list.
        Collections.sort(mFractionalTrackers);
    }

    private void initilizeMediaFiles() {
        mMediaFiles = new ArrayList<MNGMediaFile>();

        Node mediaFiles = getFirstMatchingChildNode(mNode, "MediaFiles");

        if (mediaFiles != null) {
            List<Node> lVideoNodes = getMatchingChildNodes(mediaFiles, "MediaFile");

            for (Node elem : lVideoNodes) {
                mMediaFiles.add(new MNGMediaFile(elem));
            }
        }
    }

    /**
     * The skipoffset attribute may be an absolute time or a percentage of the duration. Either
     * form is capped at mDuration, and a value that fails to parse leaves mSkipoffset null.
     */
    private void initilizeSdkipOffset() {
        String offsetAttribute = getAttributeValue(mNode, "skipoffset");

        if (offsetAttribute != null) {
            try {
                if (MNGUtils.isAbsoluteTracker(offsetAttribute)) {
                    Integer offset = MNGUtils.parseAbsoluteOffset(offsetAttribute);

                    if (offset != null) {
                        // The skip offset never exceeds the duration
                        if (mDuration != null && mDuration < offset) {
                            mSkipoffset = mDuration;
                        } else {
                            mSkipoffset = offset;
                        }
                    }
                } else if (MNGUtils.isPercentageTracker(offsetAttribute)) {
                    // A percentage without a known duration cannot be resolved, so mSkipoffset
                    // stays null.
                    if (mDuration != null) {
                        offsetAttribute = offsetAttribute.replace("%", "");
                        float fractionalValue = Float.parseFloat(offsetAttribute) / 100.0f;
                        // Example: duration 30 and "25%" give round(7.5) = 8; "150%" gives 45,
                        // which is capped to 30.
                        Integer offset = Math.round(mDuration * fractionalValue);
                        if (mDuration < offset) {
                            mSkipoffset = mDuration;
                        } else {
                            mSkipoffset = offset;
                        }
                    }
                }
            } catch (NumberFormatException exp) {
                MNGDebugLog.d(TAG, "Failed to parse skipoffset " + offsetAttribute);
            }

        }
    }

    public List<MNGAbsoluteProgress> getAbsoluteTrackers() {
        return mAbsoluteTrackers;
    }

    /**
     * Chooses the displayable media file whose width/height ratio is closest to the screen's,
     * scored as max/min of the two ratios. It returns null when no file is displayable.
     */
    public MNGMediaFile getBestMediaFile(int screenWidth, int screenHeight, Context context) {
        MNGMediaFile rez = null;
        double bestRatio = Double.POSITIVE_INFINITY;

        for (MNGMediaFile mediaFile : getMediaFiles()) {
            if (mediaFile.isSuitableForDisplay()) {
                Integer width = mediaFile.getWidth();
                Integer height = mediaFile.getHeight();

                double mediaFileProportions = (double) width / height;
                double screenProportions = (double) screenWidth / screenHeight;
                // Example on a 1920x1080 screen (1.778): a 640x480 file (1.333) scores 1.333, and
                // a 1280x720 file scores 1.0 and wins.
                double ratio = Math.max(screenProportions, mediaFileProportions) / Math.min(mediaFileProportions, screenProportions);

                // The comparison is strict, so among files with equal scores the first in document
                // order is kept.
                if (ratio < bestRatio) {
                    bestRatio = ratio;
                    rez = mediaFile;
                }

            }
        }
        return rez;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    public List<MNGTracker> getClickTrackers() {
        return mClickTrackers;
    }

    public List<MNGTracker> getCloseTrackers() {
        return mCloseTrackers;
    }

    public List<MNGTracker> getCompleteTrackers() {
        return mCompleteTrackers;
    }

    public Integer getDuration() {
        return mDuration;
    }

    public List<MNGTracker> getFirstQuartileTrackers() {
        return mFirstQuartileTrackers;
    }

    public List<MNGFractionalProgress> getFractionalTrackers() {
        return mFractionalTrackers;
    }

    public List<MNGMediaFile> getMediaFiles() {
        return mMediaFiles;
    }

    public List<MNGTracker> getMidllePointTrackers() {
        return mMidllePointTrackers;
    }

    public List<MNGTracker> getPauseTrackers() {
        return mPauseTrackers;
    }

    public List<MNGTracker> getResumeTracker() {
        return mResumeTracker;
    }

    public List<MNGTracker> getSkipTrackers() {
        return mSkipTrackers;
    }

    public Integer getSkipoffset() {
        return mSkipoffset;
    }

    public List<MNGTracker> getStartTrackers() {
        return mStartTrackers;
    }

    public List<MNGTracker> getThirdQuartileTrackers() {
        return mThirdQuartileTrackers;
    }
}

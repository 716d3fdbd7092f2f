/*
 * Fires VAST tracking URLs on a shared background thread pool. The public method fills the
 * error-code, content playhead, asset and cache-busting macros in each tracker's URL and writes
 * the result back to the tracker. It then hands the list to the private overload, which queues one
 * request per tracker. Trackers already tracked are skipped unless repeatable. One instance is
 * created lazily and reused, and its constructor creates the pool.
 */
package com.soltebex.sdk.vast;

import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGHttpUrlConnection;
import com.soltebex.sdk.vast.util.MNGErrorCode;
import com.soltebex.sdk.vast.util.MNGTracker;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MNGTrackingManager {
    private static MNGTrackingManager mTrackerManager;
    private static ThreadPoolExecutor mExecutor;

    private final static String TAG = MNGTrackingManager.class.getSimpleName();

    private MNGTrackingManager() {
        int cpuNumber = Runtime.getRuntime().availableProcessors();
        // Pool of fixed size twice the CPU count with an unbounded queue, so execute queues rather
        // than rejects; the 15 second keep-alive has no effect since core and maximum sizes are
        // equal.
        mExecutor =  new ThreadPoolExecutor(cpuNumber*2, cpuNumber*2, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static MNGTrackingManager getInstancer(){
        if (mTrackerManager == null) {
            mTrackerManager = new MNGTrackingManager();
        }
        return mTrackerManager;
    }


    /**
     * Make a network request for all trackers in list
     * @param trackingList the list of trackers
     */
    private void makeVastTrackingHttpRequest(List<MNGTracker> trackingList) {

        for (MNGTracker tracker: trackingList) {

            // A non-repeatable tracker is sent at most once; repeatable ones are sent on every
            // call.
            if (tracker.isTracked() && !tracker.isRepeatable()) {
                /*
                 * do not call twice or more time the same url
                 */
                MNGDebugLog.d(TAG, "ignore tracked url : "+ tracker.getTrackingUrl());
                continue;
            }
            // Marked tracked on the calling thread before the request runs, so a request that
            // later fails is not retried by a later call.
            tracker.setTracked();

            final String url = tracker.getTrackingUrl();
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    try {
                        MNGDebugLog.d(TAG, "vast url execute "+url);
                        conn = MNGHttpUrlConnection.getHttpUrlConnection(url);
                        // Opening the input stream sends the request; the response body is never
                        // read, only the hit matters.
                        conn.getInputStream();
                    } catch (Exception e) {
                        MNGDebugLog.e(TAG,"call Vast url failed " + e.toString());
                    } finally {
                        if(conn != null){
                            conn.disconnect();
                        }
                    }

                }
            });
        }


    }

    /**
     *
     * Replace data in queryUrl
     * @param trackingList the lists of trackers to be replaced
     * @param contentPlayHead the content Play Head
     * @param mediaIndex the media index
     * @param errorCode an error code
     */
    public void makeVastTrackingHttpRequest(List<MNGTracker> trackingList, MNGErrorCode errorCode, Integer mediaIndex, String contentPlayHead) {
        // trackingList must not be null; trackers without a URL are left unchanged but still reach
        // the sending step.
        for (MNGTracker tracker : trackingList) {

            String newTrackingUrl = tracker.getTrackingUrl();

            // skip trackers without url
            if(newTrackingUrl!=null) {
                if (errorCode != null) {
                    newTrackingUrl = newTrackingUrl.replace("[ERRORCODE]", errorCode.getErrorCode());
                }

                if (contentPlayHead != null) {
                    newTrackingUrl = newTrackingUrl.replace("[CONTENTPLAYHEAD]", contentPlayHead);
                }

                if (mediaIndex != null) {
                    newTrackingUrl = newTrackingUrl.replace("[ASSETURI]", mediaIndex.toString());
                }

                // Always do that
                double rand = Math.random();
                rand *= 100000000;
                long intRand = (long)Math.round(rand);
                String cachingBuster = String.format(Locale.US, "%08d",intRand);

                newTrackingUrl = newTrackingUrl.replace("[CACHEBUSTING]", cachingBuster);

                // The substituted URL replaces the template on the tracker, so placeholders are
                // gone for any later call with the same tracker.
                tracker.setTrackingUrl(newTrackingUrl);
            }
        }
        makeVastTrackingHttpRequest(trackingList);

    }


}

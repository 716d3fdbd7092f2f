/*
 * startAutomaticRefresh and stopAutomaticRefresh set the running flag, and schedule posts the
 * single refreshTask on the main thread's handler only while that flag is true. refresh chains two
 * fetches: the list first, then its translation. Either way, updated records the time, hands both
 * strings to the listener and schedules the next refresh. A failed list reports an IOException and
 * schedules a retry. lastRefresh carries over between runs, so a restart waits out what remains of
 * the interval.
 */
package com.lanrovo.cmp.vendorlist;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lanrovo.cmp.consent.consentUtils.Language;
import com.lanrovo.cmp.tasks.JsonFetch;

import java.io.IOException;

import fr.ixsadex.StageConfig;

/**
 * Fetches the vendor list and its translation in the consent language, and fetches them again on
 * a timer: after the refresh interval once they came, after the retry interval when they did not.
 */
public class VendorListManager {

    /**
     * Read once when the class loads. Both file names are appended straight to it, and StageConfig
     * ends this base with a slash.
     */
    private static final String BASE_URL = StageConfig.INSTANCE.getVENDOR_LIST_BASE_URL();

    private final VendorListManagerListener listener;
    private final long refreshInterval;
    private final long retryInterval;
    private final Language language;
    /**
     * Tied to the main looper, so the posted refresh runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can cancel whatever refresh is pending.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    private boolean running;
    /**
     * When the list last came, 0 if never.
     */
    private long lastRefresh;

    public VendorListManager(@NonNull VendorListManagerListener listener, long refreshInterval, long retryInterval, @NonNull Language language) {
        this.listener = listener;
        this.refreshInterval = refreshInterval;
        this.retryInterval = retryInterval;
        this.language = language;
    }

    private void schedule(long delay) {
        // Cancelling first keeps at most one refresh pending. Once stopped, a call here only
        // cancels, so a result that arrives after stopAutomaticRefresh still reaches the listener
        // but starts no new round.
        handler.removeCallbacks(refreshTask);
        if (running) {
            handler.postDelayed(refreshTask, delay);
        }
    }

    private void refresh() {
        new JsonFetch(new JsonFetch.JsonFetcherListener() {
            @Override
            public void onSuccess(final String vendorList) {
                // the translation is optional: without it the list goes out alone
                new JsonFetch(new JsonFetch.JsonFetcherListener() {
                    @Override
                    public void onSuccess(String localizedVendorList) {
                        updated(vendorList, localizedVendorList);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        updated(vendorList, null);
                    }
                }).fetch(BASE_URL + "purposes-" + language.getLanguageCode() + ".json");
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failed list leaves lastRefresh as it was.
                listener.onVendorListUpdateFail(new IOException(errorMessage));
                schedule(retryInterval);
            }
        }).fetch(BASE_URL + "vendorlist.json");
    }

    private void updated(String vendorList, String localizedVendorList) {
        lastRefresh = System.currentTimeMillis();
        listener.onVendorListUpdateSuccess(vendorList, localizedVendorList);
        schedule(refreshInterval);
    }

    /**
     * Refreshes now if asked to, else once the refresh interval since the last list has passed.
     */
    public void startAutomaticRefresh(boolean immediately) {
        running = true;
        // Example: lastRefresh 1000, interval 600000 and now 301000 give a delay of 300000 ms.
        // With lastRefresh 0, the sum is far below now, so the delay is 0 and the refresh runs at
        // once.
        schedule(immediately ? 0 : Math.max(0, lastRefresh + refreshInterval - System.currentTimeMillis()));
    }

    public void stopAutomaticRefresh() {
        running = false;
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Forgets the last list: it is fetched again after the retry interval.
     */
    public void resetTimer() {
        lastRefresh = 0;
        // Posts only while running. Either way, lastRefresh 0 makes the next
        // startAutomaticRefresh(false) fetch at once.
        schedule(retryInterval);
    }
}

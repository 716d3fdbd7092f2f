// Stand-in for the Smart AdServer 7 SDK's SASBannerView: an empty view that answers "no ad" to every load.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;

public class SASBannerView extends FrameLayout {
    public interface BannerListener {
        void onBannerAdLoaded(SASBannerView banner, SASAdElement adElement);
        void onBannerAdFailedToLoad(SASBannerView banner, Exception e);
        void onBannerAdClicked(SASBannerView banner);
        void onBannerAdExpanded(SASBannerView banner);
        void onBannerAdCollapsed(SASBannerView banner);
        void onBannerAdResized(SASBannerView banner);
        void onBannerAdClosed(SASBannerView banner);
        void onBannerAdVideoEvent(SASBannerView banner, int event);
    }

    private BannerListener listener;
    private int refreshInterval;

    public SASBannerView(Context context) {
        super(context);
    }

    public SASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int seconds) {
        // The value is only stored; nothing reloads on this interval.
        refreshInterval = seconds;
    }

    /** No ad server here: the listener hears "no ad" at once, on the main thread. */
    public void loadAd(SASAdPlacement placement) {
        executeOnUIThread(() -> {
            if (listener != null) listener.onBannerAdFailedToLoad(this, new Exception("No ad to deliver"));
        });
    }

    public void executeOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }

    public boolean isExpanded() {
        return false;
    }

    public void onDestroy() {
        // This only drops the listener, with nothing else to release.
        listener = null;
    }
}

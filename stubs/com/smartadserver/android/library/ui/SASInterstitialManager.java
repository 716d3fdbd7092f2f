// Stand-in for the Smart AdServer 7 SDK's SASInterstitialManager: answers "no ad" to every load, so the app goes on.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;

/**
 * loadAd and show always end in their failure callbacks, on the main thread; isShowable is always
 * false, whereas the SDK fetches and shows real ads.
 */
public class SASInterstitialManager {
    public interface InterstitialListener {
        void onInterstitialAdLoaded(SASInterstitialManager manager, SASAdElement adElement);
        void onInterstitialAdFailedToLoad(SASInterstitialManager manager, Exception e);
        void onInterstitialAdShown(SASInterstitialManager manager);
        void onInterstitialAdFailedToShow(SASInterstitialManager manager, Exception e);
        void onInterstitialAdClicked(SASInterstitialManager manager);
        void onInterstitialAdDismissed(SASInterstitialManager manager);
        void onInterstitialAdVideoEvent(SASInterstitialManager manager, int event);
    }

    public enum AdStatus { NOT_AVAILABLE }

    private InterstitialListener listener;

    public SASInterstitialManager(Context context, SASAdPlacement placement) {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        onMain(() -> {
            if (listener != null) listener.onInterstitialAdFailedToLoad(this, new Exception("No ad to deliver"));
        });
    }

    public boolean isShowable() {
        return false;
    }

    public void show() {
        onMain(() -> {
            if (listener != null) listener.onInterstitialAdFailedToShow(this, new Exception("No ad loaded"));
        });
    }

    public AdStatus getAdStatus() {
        return AdStatus.NOT_AVAILABLE;
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}

/*
 * Bridges a mediation ad request from a SASAdView to the native ad SDK. requestAd saves the
 * request handler and view, then loads a density-sized MNGHimonoAd banner for a SASBannerView, or
 * a MNGDisplayableNativeAd interstitial for any other view. Two inner listener classes take the
 * SDK callbacks and report success, failure and clicks through the saved AdRequestHandler, also
 * resetting the view's MRAID state. The saved handler and view are shared between requestAd and
 * those callbacks; destroy nulls them, so the load and failure callbacks check for null before
 * reporting.
 */
package com.smartadserver.android.library.mediation;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.soltebex.sdk.listener.MNGHimonoAdListener;
import com.soltebex.sdk.listener.MNGNativeAdListener;
import com.soltebex.sdk.listener.MNGSushiAdListener;
import com.soltebex.sdk.nativead.MNGDisplayableNativeAd;
import com.soltebex.sdk.nativead.MNGHimonoAd;
import com.soltebex.sdk.nativead.MNGNativeAd;
import com.soltebex.sdk.nativead.MNGSushiAd;
import com.soltebex.sdk.util.MNGAdSize;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.util.SASUtil;

import java.util.HashMap;

/**
 * Adapter for Appsfire creatives.
 */

public class SASAppsfireMediationAdapter implements SASMediationSDKAdapter {

    private static final String TAG = "SASAppsfireMediationAdapter";

    private static final String PUBLISHER_ID_KEY="PUBLISHER_ID";

    /**
     * Saved by requestAd and read later by the listener callbacks to report results; destroy sets
     * it to null.
     */
    private SASMediationSDKAdapter.AdRequestHandler adRequestHandler;

    /**
     * Returned by getAdView: the banner after a banner request, null after an interstitial
     * request.
     */
    private View adView = null;

    private SASAdView sasAdView = null;

    private MNGNativeAdListenerImpl interstitialListener;

    private MNGHimonoAd bannerAdView;

    private MNGHimonoAdListener bannerListener;

    private MNGDisplayableNativeAd interstitial;

    /**
     * Makes init run on the first request only, so every later request reuses the same two
     * listener objects.
     */
    private boolean initAppsfireDone = false;


    /**
     * Builds the banner and interstitial listeners; requestAd calls this once, guarded by
     * initAppsfireDone.
     */
    public void init() {

        bannerListener = new MNGHimonoAdListenerImpl();
        interstitialListener = new MNGNativeAdListenerImpl();
    }

    /**
     * Create an appropriate sized banner, according to the available size of the SASAdView
     */
    private void createAppropriateSizedBanner(){

        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the display density so the view's pixel size can be turned into
        // density-independent units before it is compared with the ad sizes.
        WindowManager wmanager = (WindowManager) sasAdView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wmanager.getDefaultDisplay().getMetrics(metrics);

        float scale = metrics.density;
        int sasViewWidth = Math.round(sasAdView.getWidth() / scale);
        // Worked example: at density 2.0 a view 200 px tall gives sasViewHeight 100, which the
        // checks below compare with each size's height.
        int sasViewHeight = Math.round(sasAdView.getHeight() / scale);

        MNGAdSize bannerSize;

        // Sizes are tried from tallest to shortest, so the first match is the biggest that fits; a
        // view shorter than all of them, or still at height 0 before layout, gets
        // getSolteBexHeight50Banner.
        if(sasViewHeight >= MNGAdSize.getSolteBexSizeHeight250Rectangle().getHeight()){
            // biggest rectangle...
            bannerSize = MNGAdSize.getSolteBexSizeHeight250Rectangle();
        }
        else if(sasViewHeight >= MNGAdSize.getSolteBexHeight90Banner().getHeight()) {
            // mediumRectangle banner
            bannerSize = MNGAdSize.getSolteBexHeight90Banner();
        }else {
            // flat Banner...
            bannerSize = MNGAdSize.getSolteBexHeight50Banner();
        }

        bannerAdView = new MNGHimonoAd(sasAdView.getContext(), bannerSize);
        // Automatic refresh is off, so a new ad appears only when requestAd calls loadAd again.
        bannerAdView.setRefreshAutomatically(false);

        // The chosen height is scaled back to pixels with the same density, e.g. a size height of
        // 90 at density 2.0 becomes 180 px; width fills the parent.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(bannerSize.getHeight() * scale));
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bannerAdView.setLayoutParams(lParams);
    }

    @Override
    public void requestAd(SASAdView sasAdView, HashMap<String, String> placementParameters, SASMediationSDKAdapter.AdRequestHandler adRequestHandler) {

        // back up parameters, used to trigger callback
        this.adRequestHandler = adRequestHandler;
        // Kept so the listener callbacks, which fire after this method returns, can reach the
        // handler and the view.
        this.sasAdView = sasAdView;
		
        // Null when the placement has no PUBLISHER_ID entry; the value is passed to the SDK
        // unchanged.
        String publisherId = placementParameters.get(PUBLISHER_ID_KEY);
        // Initialize Appsfire
        if(!initAppsfireDone){
            init();
            initAppsfireDone = true;
        }

        // Both references are dropped first, so bannerAdView is always null at the check below and
        // each banner request builds a freshly sized banner.
        cleanPreviousBanner();
        cleanPreviousInterstitial();

        // note: banner and interstitial requests use separate ad views and listeners
        if(sasAdView instanceof SASBannerView){
            if(bannerAdView == null){
                createAppropriateSizedBanner();
                if (SASUtil.debugModeEnabled) {
                    bannerAdView.setBackgroundColor(Color.CYAN);
                }
                // Attached before loadAd so the load and failure callbacks of this request go to
                // bannerListener.
                bannerAdView.setHimonoListener(bannerListener);
            }
            // send a request for a SDKBannerView.
            bannerAdView.loadAd(publisherId);
            adView = bannerAdView;

        }else{
            // A new interstitial is built per request; showing it waits for onAdLoaded in the
            // listener.
            interstitial = new MNGDisplayableNativeAd(sasAdView.getContext(), publisherId);
            interstitial.setNativeAdListener(interstitialListener);
            interstitial.loadAd();
            // An interstitial is not embedded in the SAS view, so getAdView returns null for it.
            adView = null;
        }
    }

    /**
     * Only drops the reference; nothing is called on the old interstitial object.
     */
    private void cleanPreviousInterstitial() {
        // clean any previous loaded interstitial
        if (interstitial != null) {
            interstitial = null;
        }
    }

    /**
     * clean all current state of previous loaded banner
     */
    private void cleanPreviousBanner() {
        if(this.bannerAdView != null){
            this.bannerAdView = null;
        }
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void destroy() {
        // With these null, the guarded load and failure callbacks return early if the SDK reports
        // after destroy.
        adRequestHandler = null;
        sasAdView = null;

        cleanPreviousBanner();
        cleanPreviousInterstitial();
    }

    /**
     * Checks that the Appsfire SDK is available at runtime.
     * @return true if Appsfire SDK is available, false otherwise
     */
    @Override
    public boolean isSDKAvailable() {
        boolean isAvailable;
        try {
            // Looking the class up by name tests for the SDK at runtime; ClassNotFoundException
            // means it is absent.
            Class.forName("com.soltebex.sdk.nativead.MNGHimonoAd");
            isAvailable = true;
        } catch (ClassNotFoundException e) {
            isAvailable = false;
        }
        return isAvailable;
    }

    private class MNGHimonoAdListenerImpl implements MNGHimonoAdListener {

        @Override
        public void himonoBannerViewDidLoadAd(MNGHimonoAd himonoBannerView) {
            if (adRequestHandler == null || sasAdView == null) {
                return;
            }

            SASUtil.logDebug(TAG, "Appsfire himonoBannerViewDidLoadAd for banner");
            adRequestHandler.adRequestSucceeded();

            // reset 'state' MRAID property to avoid being in 'hidden' or 'loading' state.
            sasAdView.getMRAIDController().setState("default");
        }

        @Override
        public void himonoBannerViewDidFailToLoadAd(MNGHimonoAd himonoBannerView, Exception e) {
            if (adRequestHandler == null) {
                return;
            }
            SASUtil.logDebug(TAG, "Appsfire  himonoBannerViewDidFailToLoadAd for banner");
            // The exception's message is passed as the failure reason and may be null.
            adRequestHandler.adRequestFailed(e.getMessage());
        }

        @Override
        public void himonoBannerViewDidRecordClick(MNGHimonoAd himonoBannerView) {
            SASUtil.logDebug(TAG, "Appsfire  himonoBannerViewDidRecordClick for banner");
            adRequestHandler.adWasClicked();
        }
    }

    private class MNGNativeAdListenerImpl implements MNGNativeAdListener, MNGSushiAdListener {

        /**
         * Clicks on the native object are ignored here; the MNGSushiAd overload below reports
         * clicks instead.
         */
        @Override
        public void onAdClicked(MNGNativeAd mngNativeAd) {
        }

        @Override
        public void onError(MNGNativeAd mngNativeAd, Exception e) {
            if (adRequestHandler == null) {
                return;
            }
            SASUtil.logDebug(TAG, "Appsfire onError for interstitial");
            adRequestHandler.adRequestFailed(e.getMessage());
        }

        @Override
        public void onAdClicked(MNGSushiAd sushiAd) {
            SASUtil.logDebug(TAG, "Appsfire onAdClicked for interstitial1");
            adRequestHandler.adWasClicked();
        }

        @Override
        public void onAdLoaded(MNGNativeAd nativeAd) {
            if (adRequestHandler == null || sasAdView == null) {
                return;
            }
            // only show the interstitial if the request handler accepts this ad
            boolean proceed = adRequestHandler.adRequestSucceeded();
            // reset 'state' MRAID property to avoid being in 'hidden' or 'loading' state.
            sasAdView.getMRAIDController().setState("default");

            // The ad is shown only if adRequestSucceeded returned true; otherwise it stays loaded
            // but is never displayed.
            if(proceed) {
                if (sasAdView != null)
                    sasAdView.getMRAIDController().setExpandUseCustomCloseProperty(true); // avoid any clash between SAS close button and SDK's one

                // A loaded ad of any other type is reported as a success but not shown.
                if (nativeAd instanceof MNGDisplayableNativeAd) {
                    MNGDisplayableNativeAd dNativeAd = (MNGDisplayableNativeAd) nativeAd;
                    MNGSushiAd sushiAd = dNativeAd.getSushiAd();
                    // This same object becomes the listener of the shown ad, so the click and
                    // dismiss callbacks in this class fire for it.
                    sushiAd.setSushiAdListener(this);
                    sushiAd.showAd();
                }
            }
        }

        @Override
        public void onInterstitialDisplayed(MNGSushiAd sushiAd) {
            SASUtil.logDebug(TAG, "Appsfire onInterstitialDisplayed for interstitial");
        }

        @Override
        public void onInterstitialDismissed(MNGSushiAd sushiAd) {
            SASUtil.logDebug(TAG, "Appsfire onInterstitialDismissed for interstitial1");
            // close SAS interstitial
            if(sasAdView != null){
                // close runs on the UI thread via executeOnUIThread, and the Runnable reads
                // sasAdView when it runs, not when it is posted.
                sasAdView.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        sasAdView.close();
                    }
                });
            }

        }
    }
}

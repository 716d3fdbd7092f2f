/*
 * Bridges a Smart AdServer interstitial view to a Tapjoy placement. requestAd checks the view type
 * and the two required parameters, connects Tapjoy, and only on a successful connection builds a
 * placement with the shared placement listener plus a video listener, then requests its content.
 * Load failures and success reach the adRequestHandler through the placement listener. A reward is
 * stored when the video completes and fired only after the content is dismissed. The content from
 * getMediationAdContent plays the placement when it is ready, and destroy drops the placement.
 */
package com.smartadserver.android.library.mediation;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.exception.SASAdDisplayException;
import com.smartadserver.android.library.model.SASReward;
import com.smartadserver.android.library.ui.SASAdView;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediation adapter to allow the Smart AdServer SDK to display interstitial ads using TapJoy SDK.
 */
public class SASTapJoyAdapter implements SASMediationSDKAdapter {

    /**
     * TAG for log purpose
     */
    private static final String TAG = "SASTapJoyAdapter";

    /**
     * Key for application SDK key in parameters parsed in requestAd() method
     */
    private static final String SDK_KEY_KEY = "appSDKKey";

    /**
     * The key for placementName in parameters parsed in requestAd() method
     */
    private static final String PLACEMENT_NAME_KEY = "placementName";

    /**
     * The key for reward
     */
    private static final String REWARD_KEY = "reward";

    /**
     * The reward to fire when the content is dismissed, set once the video is complete
     */
    private SASReward reward;

    /**
     * the {@link TJPlacement} used to manage mediation.
     */
    private TJPlacement placement;

    /**
     * The placement name on the tapjoy website
     */
    private String placementName;

    /**
     * The placement listener
     */
    private TJPlacementListener placementListener;

    /**
     * The Smart {@link SASAdView} that is being filled by this mediation ad
     */
    private SASAdView sasAdView;

    /**
     * The {@link com.smartadserver.android.library.mediation.SASMediationSDKAdapter.AdRequestHandler}
     * that will be notified of mediation ad load success/failure
     */
    private SASMediationSDKAdapter.AdRequestHandler adRequestHandler;

    /**
     * The TapJoy placement listener that will manage the different states of the placement
     * @return the placement listener to use
     */
    private TJPlacementListener getPlacementListener() {
        // Built once and reused by every placement this adapter creates, so its callbacks always
        // read the current sasAdView, adRequestHandler and reward fields rather than values
        // captured at creation.
        if (placementListener == null) {

            placementListener = new TJPlacementListener() {

                @Override
                public void onRequestSuccess(TJPlacement tjPlacement) {
                    Log.i(TAG, "onRequestSuccess:");
                    // A successful request alone never reports success: if content is available,
                    // success is reported later from onContentReady; otherwise the request fails
                    // here.
                    if (!tjPlacement.isContentAvailable()) {
                        adRequestHandler.adRequestFailed("request succeed but content is not available");
                    }
                }

                @Override
                public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                    Log.i(TAG, "onRequestFailure: " + tjError.message);
                    adRequestHandler.adRequestFailed(tjError.message);
                }

                @Override
                public void onContentReady(TJPlacement tjPlacement) {
                    Log.i(TAG, "onContentReady: ");

                    // The MRAID state is set to "default" and custom close is enabled only when
                    // the handler accepts the success by returning true.
                    if (adRequestHandler.adRequestSucceeded()) {
                        sasAdView.getMRAIDController().setState("default");
                        sasAdView.getMRAIDController().setExpandUseCustomCloseProperty(true);
                    }
                }

                @Override
                public void onContentShow(TJPlacement tjPlacement) {
                    Log.i(TAG, "onContentShow: ");
                }

                @Override
                public void onContentDismiss(TJPlacement tjPlacement) {
                    Log.i(TAG, "onContentDismiss: ");
                    // The view is closed before the reward fires, and the reward is cleared
                    // afterwards so a later dismissal cannot fire the same reward twice.
                    sasAdView.close();
                    if (reward != null) {
                        sasAdView.fireReward(reward);
                        reward = null;
                    }
                }

                @Override
                public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
                    Log.i(TAG, "onPurchaseRequest: ");
                }

                @Override
                public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
                    Log.i(TAG, "onRewardRequest: ");
                }
            };

        }
        return placementListener;
    }

    @Override
    public boolean isSDKAvailable() {
        try {
            // Only the presence of the Tapjoy placement class is tested; any exception, such as
            // ClassNotFoundException, means the SDK is unavailable.
            Class.forName("com.tapjoy.TJPlacement");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void requestAd(final Context context, SASAdView adView, final HashMap<String, String> placementParameters, SASMediationSDKAdapter.AdRequestHandler adRequestHandler) {
        // Any view that is not a SASInterstitialView, such as a banner, fails at once without
        // touching Tapjoy or storing any state.
        if (!(adView instanceof SASInterstitialView)) {
            adRequestHandler.adRequestFailed("TapJoy ad mediation only supports interstitial and rewarded ad placements");
        } else {

            String sdkKey = placementParameters.get(SDK_KEY_KEY);
            // Kept in a field because the connect callback reads it later, when the placement is
            // created.
            placementName = placementParameters.get(PLACEMENT_NAME_KEY);
            sasAdView = adView;
            this.adRequestHandler = adRequestHandler;

            // An empty string counts as missing, so {"appSDKKey":"", "placementName":"x"} fails
            // here before any connection is attempted.
            if (sdkKey == null || sdkKey.length() == 0 || placementName == null || placementName.length() == 0 ) {
                adRequestHandler.adRequestFailed("TapJoy's SDKKey or PlacementName is null or empty.");
                return;
            } else {

                // Connection is asynchronous; the placement exists only after onConnectSuccess, so
                // until then the placement field stays null or still holds the one from an earlier
                // request.
                Tapjoy.connect(context, sdkKey, null, new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        // Each successful connection replaces the placement, while the same
                        // listener instance is passed each time.
                        placement = new TJPlacement(context, placementName, getPlacementListener());
                        placement.setVideoListener(new TJPlacementVideoListener() {
                            @Override
                            public void onVideoStart(TJPlacement tjPlacement) {
                                Log.i(TAG, "onVideoStart: ");
                            }

                            @Override
                            public void onVideoError(TJPlacement tjPlacement, String s) {
                                Log.i(TAG, "onVideoError: ");
                            }

                            @Override
                            public void onVideoComplete(TJPlacement tjPlacement) {
                                Log.i(TAG, "onVideoComplete: ");
                                try {
                                    // The reward parameter is read only when the video completes.
                                    // If it is absent, reward keeps its current value, which is
                                    // null unless an earlier completion stored one that has not
                                    // yet been dismissed.
                                    String rewardValue = placementParameters.get(REWARD_KEY);
                                    if (rewardValue != null) {
                                        JSONObject rewardJSON = new JSONObject(rewardValue);
                                        // For {"currency":"coins","amount":5} this builds a reward
                                        // of 5 coins. A missing currency or amount, or malformed
                                        // JSON, throws a JSONException that is printed and leaves
                                        // reward unchanged.
                                        reward = new SASReward(rewardJSON.getString("currency"), rewardJSON.getInt("amount"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The outcome arrives through the placement listener as onRequestSuccess
                        // or onRequestFailure, and then as onContentReady.
                        placement.requestContent();
                    }

                    @Override
                    public void onConnectFailure() {
                        adRequestHandler.adRequestFailed("TapJoy connection failure.");
                    }
                });

            }



        }
    }


    @Override
    public SASMediationAdContent getMediationAdContent() {
        return new SASMediationAdContent() {

            @Override
            public View getAdView() {
                return null;
            }

            @Override
            public SASMediationAdContent.NativeAdContent getNativeAdContent() {
                return null;
            }

            @Override
            public boolean hasRewardedVideo() {
                // Reports whether the current placement's content is ready to show.
                return placement.isContentReady();
            }

            @Override
            public void show() throws SASAdDisplayException {
                // If there is no placement or its content is not ready, show returns silently
                // without throwing.
                if (placement != null && placement.isContentReady()) {
                    placement.showContent();
                }
            }
        };
    }

    @Override
    public void destroy() {
        // Only the placement reference is cleared; the listener, view and handler fields keep
        // their values.
        placement = null;
    }
}

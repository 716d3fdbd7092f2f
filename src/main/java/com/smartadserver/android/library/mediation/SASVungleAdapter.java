package com.smartadserver.android.library.mediation;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.exception.SASAdDisplayException;
import com.smartadserver.android.library.model.SASReward;
import com.smartadserver.android.library.rewarded.SASRewardedInterstitialView;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.util.SASUtil;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Mediation adapter to allow Smart AdServer SDK to display interstitial ads using the Vungle SDK
 */
public class SASVungleAdapter implements SASMediationSDKAdapter {

    /**
     * TAG for logging
     */
    private static final String TAG = "SASVungleAdapter";

    /**
     * Parameter key whose value is the reward JSON, read when an ad is requested.
     */
    private static final String REWARD_KEY = "reward";

    /**
     * The Vungle placementID to use for the rewarded video
     */
    private String placementID;

    /**
     * Rebuilt on each request, so the adView and adRequestHandler it uses are those of the
     * latest request.
     */
    VungleAdEventListener vungleAdEventListener;

    /**
     * The {@link VunglePub} to use to display presentations/interactions
     */
    private VunglePub vunglePub;

    /**
     * The Smart {@link SASAdView} that will render the Vungle ads
     */
    private SASAdView sasAdView;

    /**
     * Parsed at request time and fired from onAdEnd after a successful view; it stays null when
     * the parameter cannot be parsed.
     */
    private SASReward sasReward;

    /**
     * The {@link SASMediationAdContent} that can be display by the adapter
     */
    private SASMediationAdContent mediationAdContent;

    /**
     * Set on each request from the type of the requested view. It decides whether the ad plays
     * at once or waits for show().
     */
    private boolean isRewarded;

    public SASVungleAdapter() {
        isRewarded = false;
    }

    @Override
    public boolean isSDKAvailable() {
        try {
            Class.forName("com.vungle.publisher.VunglePub");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void requestAd(final Context context, final SASAdView adView, final HashMap<String, String> placementParameters, final SASMediationSDKAdapter.AdRequestHandler adRequestHandler) {
        if (!(adView instanceof SASInterstitialView)) {
            adRequestHandler.adRequestFailed("Vungle ad mediation only supports interstitial and rewarded ad placements");
        } else {
            // An Activity context is required because VunglePub.init below takes the Activity cast
            // from the view's context.
            if (!(adView.getContext() instanceof Activity)) {
                adRequestHandler.adRequestFailed("Vungle ad mediation requires that the smart AdServer SASAdView be created with an Activity as context parameter");
            } else {

                // Check if the interstitial view is a rewarded view.
                isRewarded = adView instanceof SASRewardedInterstitialView;

                SASUtil.logDebug(TAG,  "Vungle adRequest() called");
                sasAdView = adView;

                String appID = placementParameters.get("applicationID");
                placementID = placementParameters.get("placementID");

                final Activity activity = (Activity) adView.getContext();
                // VunglePub is a process-wide singleton, so init and the event listener registered
                // below apply to every Vungle use in the app.
                vunglePub = VunglePub.getInstance();


                // The amount is read as a string and parsed as a double, so both "amount":"2.5"
                // and "amount":5 work, giving 2.5 and 5.0. Any exception, including an absent
                // parameter, is logged and leaves sasReward null.
                sasReward = null;
                try {
                    JSONObject rewardJSON = new JSONObject(placementParameters.get(REWARD_KEY));
                    sasReward = new SASReward(rewardJSON.getString("currency"), Double.parseDouble(rewardJSON.getString("amount")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                vungleAdEventListener = null;
                if (vungleAdEventListener == null) {
                    vungleAdEventListener = new VungleAdEventListener() {
                        @Override
                        public void onAdEnd(@NonNull String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                            SASUtil.logDebug(TAG, "Vungle onAdEnd:" + placementReferenceId + " needReward:" + wasSuccessfulView + " adClicked:" + wasCallToActionClicked);
                            // A click is reported first, then the reward, and the view is closed
                            // on every ad end whether or not the view succeeded.
                            if (wasCallToActionClicked) {
                                adRequestHandler.adWasClicked();
                            }

                            // The reward fires only for a successful view and only when a reward
                            // was parsed.
                            if (wasSuccessfulView) {
                                if (sasReward != null) {
                                    adView.fireReward(sasReward);
                                }
                            }
                            sasAdView.close();
                        }

                        /**
                         * is called when an ad becomes available or unavailable
                         *
                         * @param placementReferenceID the ID of the ad placement
                         * @param isAdAvailable        the status of the ad's availability
                         */
                        @Override
                        public void onAdAvailabilityUpdate(@NonNull String placementReferenceID, boolean isAdAvailable) {
                            SASUtil.logDebug(TAG, "Vungle onAdAvailabilityUpdate isAdAvailable:" + isAdAvailable);
                        }

                        /**
                         * is called when an ad starts playing
                         *
                         * @param placementReferenceId the ID of the ad placement
                         */
                        @Override
                        public void onAdStart(@NonNull String placementReferenceId) {
                            SASUtil.logDebug(TAG, "Vungle onAdStart:" + placementReferenceId);
                        }

                        /**
                         * is called when an ad fails to play for any reason
                         *
                         * @param placementReferenceId the reference ID of the ad placement
                         * @param reason               a human-readable error message
                         */
                        @Override
                        public void onUnableToPlayAd(@NonNull String placementReferenceId, String reason) {
                            Log.i("VungleAdapter","Unable to play ad");
                            // A playback failure is reported through the request handler as a
                            // failed request.
                            adRequestHandler.adRequestFailed("Unable to play vungle ad with placementID: " + placementReferenceId);
                        }
                    };
                }

                // Rebuilt on each request, so show() and hasRewardedVideo() always use the latest
                // placementID.
                mediationAdContent = new SASMediationAdContent() {
                    @Override
                    public View getAdView() {
                        return null;
                    }

                    @Override
                    public NativeAdContent getNativeAdContent() {
                        return null;
                    }

                    @Override
                    public boolean hasRewardedVideo() {
                        return vunglePub.isAdPlayable(placementID);
                    }

                    @Override
                    public void show() throws SASAdDisplayException {
                        vunglePub.playAd(placementID,null);
                    }
                };

                // Init is given only this request's placement, and event listeners are attached
                // only after init succeeds, replacing any set earlier.
                vunglePub.init(activity, appID, new String[]{placementID}, new VungleInitListener() {
                    @Override
                    public void onSuccess() {
                        boolean isAdPlayable = vunglePub.isAdPlayable(placementID);
                        SASUtil.logDebug(TAG, "Vungle initOnSuccess() isAdPlayable:" + isAdPlayable);
                        vunglePub.clearAndSetEventListeners(vungleAdEventListener);
                        if (isAdPlayable) {
                            if (adRequestHandler.adRequestSucceeded()) {
                                sasAdView.getMRAIDController().setState("default");
                                sasAdView.getMRAIDController().setExpandUseCustomCloseProperty(true);
                                // Plain interstitials start playing as soon as the request
                                // succeeds; rewarded ones wait for show().
                                if (!isRewarded) {
                                    vunglePub.playAd(placementID, null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        SASUtil.logDebug(TAG, "Vungle initOnFailure()");
                        adRequestHandler.adRequestFailed("Error while initializing VunglePub");
                    }
                });


            }
        }
    }

    @Override
    public SASMediationAdContent getMediationAdContent() {
        return mediationAdContent;
    }

    @Override
    public void destroy() {
        // Only logs. The shared VunglePub instance and its listener stay as they are.
        SASUtil.logDebug(TAG,  "Vungle  destroy method has been called");
    }
}

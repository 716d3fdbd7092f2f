/*
 * Adapts the Smart AdServer SDK to the SolteBexAdapter callbacks. The constructor reads the site,
 * format and page ids and a prefetch flag from the parameters. Each create method checks those
 * ids, builds an SDK banner, interstitial or native manager, applies the keyword and location from
 * the preferences, and requests an ad with this adapter as the response handler. Banner,
 * interstitial and infeed results come back through adLoadingCompleted or adLoadingFailed, which
 * route on mAdsType; native results come through nativeAdLoadingCompleted or
 * nativeAdLoadingFailed. A loaded interstitial is shown later by adding its container to the
 * activity's root view, and removing that container from the window reports its disappearance.
 */
package com.soltebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGPriceType;
import com.soltebex.util.MNGUtils;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASNativeAdElement;
import com.smartadserver.android.library.model.SASNativeAdManager;
import com.smartadserver.android.library.model.SASNativeAdPlacement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.util.SASUtil;

import java.util.HashMap;

/**
 * Bridges Smart AdServer banner, interstitial, infeed and native ads into the SolteBexAdapter
 * callbacks.
 */
public class MNGSASAdapter extends SolteBexAdapter implements
        MNGNativeObject.MNGNativeObjectListener,
        SASNativeAdManager.NativeAdResponseHandler,
        SASAdView.AdResponseHandler {
    private SASBannerView mBanner;
    private FrameLayout mInterstitialContainer;
    private FrameLayout mExpandParentView;
    private SASInterstitialView mInterstitial;
    private SASBannerView mInfeedBanner;
    private SASNativeAdManager mSASNativeManager;
    private SASNativeAdElement mSASNativeAdElement;
    private MNGNativeObject mMNGNativeObject;
    /**
     * -1 marks an id that was not supplied or did not parse; isValidId rejects it, so no ad is
     * requested.
     */
    private int mSiteId = -1;
    private int mFormatId = -1;
    private String mPageId;
    /**
     * Nothing in this class assigns this field, so every banner and infeed request passes -1 to
     * setRefreshInterval.
     */
    private int mRefreshRate = -1;
    /**
     * True only when the "prefetch" parameter parses to exactly 1; it makes the create methods
     * call displayAndPrefetchAd instead of loadAd.
     */
    private boolean mIsPrefetch;
    /**
     * Set when an interstitial load succeeds and cleared when an expanded interstitial closes or
     * is detached; displayInterstitial refuses to show anything while it is false.
     */
    private boolean mIsInterstitialReady;
    private boolean mIntertitialExpanded;
    /**
     * Records whether the window was not fullscreen before display, so detaching clears only a
     * flag that this adapter added.
     */
    private boolean mClearFlag;

    public MNGSASAdapter(HashMap<String, String> parameters, Context context, Handler mainLooperHandler, int timeout) {
        super(parameters, context, mainLooperHandler,timeout);
        try {
            // Integer.parseInt throws NumberFormatException for a missing (null) value too. A
            // failure here skips the format and prefetch parsing, so mFormatId stays -1.
            mSiteId = Integer.parseInt(mParameters.get("siteId"));
            mFormatId = Integer.parseInt(mParameters.get("formatId"));
            String prefetch = mParameters.get("prefetch");
            // For example, "1" enables prefetch, while "0" or an absent value leaves it off; a
            // value like "yes" throws after both ids have already been parsed.
            if (prefetch != null && Integer.parseInt(prefetch) == 1) {
                mIsPrefetch = true;
            }
        } catch (NumberFormatException e) {
            MNGDebugLog.e(TAG, e.toString());
        }
        // The page id is read outside the try block, so it is set even when number parsing fails.
        mPageId = mParameters.get("pageId");
    }

    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference preferences) {
        if (isValidId()) {
            // The frame height is only a fallback; adLoadingCompleted replaces it when the ad
            // element reports a non-zero height.
            mPreferredHeight = frame.getHeight();
            mBanner = new SASBannerView(mContext);
            String keyword = null;
            if (preferences != null) {
                keyword = preferences.getKeyword();
                if (preferences.getLocation() != null) {
                    mBanner.setLocation(preferences.getLocation());
                }
            }
            mBanner.setRefreshInterval(mRefreshRate);
            // The timer is started before the request so that a slow SDK response still counts
            // against mTimeOut.
            scheduleTimer(mTimeOut);
            if (mIsPrefetch) {
                mBanner.displayAndPrefetchAd(mSiteId, mPageId, mFormatId, true, keyword, this);
            } else {
                mBanner.loadAd(mSiteId, mPageId, mFormatId, true, keyword, this);
            }
            return true;
        }
        // Returning false means no request was made, so no load or fail callback will follow.
        return false;
    }

    @Override
    public boolean createInterstitial(final MNGPreference preferences, boolean interstitialTakeOverTheScreen) {
        // Display later casts the context to Activity and attaches to its root view, so both are
        // checked before anything is built.
        if (isValidId() && isValidRootView()) {
            mInterstitial = new SASInterstitialView(mContext);
            mInterstitialContainer = new FrameLayout(mContext) {

                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    // Removing the container detaches it, which runs onDetachedFromWindow below
                    // and reports the disappearance; returning true keeps the back key from
                    // reaching the activity.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        mExpandParentView.removeView(mInterstitialContainer);
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                }

                @Override
                protected void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                    // The fullscreen flag is cleared only if displayInterstitial added it, leaving
                    // a window that was already fullscreen unchanged.
                    if (mClearFlag) {
                        ((Activity) MNGSASAdapter.this.mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    // An expanded interstitial has already been shown, so it is no longer ready to
                    // display again.
                    if (mIntertitialExpanded) {
                        mIsInterstitialReady = false;
                        mIntertitialExpanded = false;
                    }

                    // Every detach reports the disappearance, whether it came from the back key or
                    // from the close handling below.
                    interstitialDisappear();
                }
            };
            // A semi-transparent grey backdrop (alpha 150 of 255) behind the ad.
            mInterstitialContainer.setBackgroundColor(Color.argb(150, 204, 204, 204));
            mInterstitial.setExpandParentContainer(mInterstitialContainer);
            mInterstitial.addStateChangeListener(new SASAdView.OnStateChangeListener() {
                @Override
                public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {
                    switch (stateChangeEvent.getType()) {
                        // expanded
                        case 0:
                            mIntertitialExpanded = true;
                            break;
                        // closed after having been expanded
                        case 2:
                            // A close event only matters after an expansion; the removal is posted
                            // to the root view so that it runs after this listener callback
                            // returns.
                            if (mIntertitialExpanded) {
                                mIsInterstitialReady = false;
                                mIntertitialExpanded = false;
                                mExpandParentView.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mExpandParentView.removeView(mInterstitialContainer);
                                    }
                                });
                            }
                            break;

                        default:
                            break;
                    }
                }
            });

            String keyword = null;
            if (preferences != null) {
                keyword = preferences.getKeyword();
                if (preferences.getLocation() != null) {
                    mInterstitial.setLocation(preferences.getLocation());
                }
            }

            // Unlike the banner paths, the interstitial passes mTimeOut straight to the SDK and
            // schedules no timer here.
            if (mIsPrefetch) {
                mInterstitial.displayAndPrefetchAd(mSiteId, mPageId, mFormatId, true, keyword, this, mTimeOut);
            } else {
                mInterstitial.loadAd(mSiteId, mPageId, mFormatId, true, keyword, this, mTimeOut);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean createNative(MNGPreference preferences) {
        if (isValidId()) {
            String keyword = null;
            Location location = null;
            if (preferences != null) {
                keyword = preferences.getKeyword();
                location = preferences.getLocation();
            }

            // The placement uses a fixed base URL together with the same site, page and format ids
            // and keyword as the other formats.
            SASNativeAdPlacement sasNativeAdPlacement =
                    new SASNativeAdPlacement("https://mobile.smartadserver.com", mSiteId, mPageId, mFormatId, keyword);

            mSASNativeManager = new SASNativeAdManager(mContext, sasNativeAdPlacement);

            if (location != null) {
                mSASNativeManager.setLocation(location);
            }
            scheduleTimer(mTimeOut);
            // The response arrives at nativeAdLoadingCompleted or nativeAdLoadingFailed, not at
            // adLoadingCompleted.
            mSASNativeManager.requestNativeAd(this, 0);
            return true;
        }
        return false;
    }

    @Override
    public void adLoadingCompleted(SASAdElement sasAdElement) {
        // Only the banner, interstitial and infeed types are handled; any other mAdsType value is
        // ignored.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                // Portrait height takes priority. For example, portrait 0 and landscape 250 gives
                // 250; if both are 0, the frame height from createBanner is kept.
                if (sasAdElement.getPortraitHeight() != 0) {
                    MNGDebugLog.d(TAG, "getPortraitHeight " + sasAdElement.getPortraitHeight());
                    mPreferredHeight = sasAdElement.getPortraitHeight();
                } else if (sasAdElement.getLandscapeHeight() != 0) {
                    MNGDebugLog.d(TAG, "getLandscapeHeight " + sasAdElement.getLandscapeHeight());
                    mPreferredHeight = sasAdElement.getLandscapeHeight();
                }

                bannerDidLoad(mBanner, mPreferredHeight);
                break;
            case SolteBexTypeInterstitial:
                // Readiness is set before the callback, so a displayInterstitial call made from
                // inside interstitialDidLoad succeeds.
                mIsInterstitialReady = true;
                interstitialDidLoad();
                break;
            case SolteBexTypeInfeed:
                infeedDidLoad(mInfeedBanner);
                break;
        }
    }

    @Override
    public void adLoadingFailed(Exception e) {
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidFail(e);
                break;
            case SolteBexTypeInterstitial:
                interstitialDidFail(e);
                break;
            case SolteBexTypeInfeed:
                infeedDidFail(e);
                break;
        }
    }

    @Override
    public void releaseMemory() {
        if (mBanner != null) {
            mBanner.onDestroy();
            mBanner = null;
        } else if (mInfeedBanner != null) {
            mInfeedBanner.onDestroy();
            mInfeedBanner = null;
        } else if (mInterstitial != null) {
            mInterstitial.onDestroy();
            mInterstitial = null;
        } else if (mSASNativeManager != null) {
            mSASNativeManager.onDestroy();
            mSASNativeManager = null;
            mSASNativeAdElement = null;
            // The native object is destroyed together with its manager, and the stored element is
            // cleared, so the registration and media calls become no-ops.
            if (mMNGNativeObject != null) {
                mMNGNativeObject.destroy();
                mMNGNativeObject = null;
            }
        }
        super.releaseMemory();
    }

    public FrameLayout getAdRootView() {
        // The result is cached after the first successful lookup. The decor view is used if it is
        // a FrameLayout; otherwise its android.R.id.content child is tried, and the result may
        // stay null.
        if (mExpandParentView == null) {
            View rootContentView = ((Activity) mContext).getWindow().getDecorView();
            if (rootContentView instanceof FrameLayout) {
                mExpandParentView = (FrameLayout) rootContentView;
            } else if (rootContentView != null) {
                rootContentView = rootContentView.findViewById(android.R.id.content);
                if (rootContentView instanceof FrameLayout) {
                    mExpandParentView = (FrameLayout) rootContentView;
                }
            }
        }
        return mExpandParentView;
    }

    private int[] getNeededMargin() {
        int topMargin = 0;
        int bottomMargin = 0;
        int leftMarin = 0;
        int rightMargin = 0;

        ViewGroup expandParentView = getAdRootView();
        int[] loc = new int[2];

        if (expandParentView != null) {
            expandParentView.getLocationOnScreen(loc);
            // Margins are computed only when the root view starts at the top of the screen;
            // otherwise all four stay 0.
            if (loc[1] == 0) {
                Rect r = new Rect();
                expandParentView.getWindowVisibleDisplayFrame(r);
                topMargin = r.top;
                leftMarin = r.left;
                // For example, a root height of 1920 with a visible frame bottom of 1776 gives a
                // bottom margin of 144.
                bottomMargin = expandParentView.getHeight() - r.bottom;
                rightMargin = expandParentView.getWidth() - r.right;
            }
        }
        MNGDebugLog.d(TAG, " leftMarin : " + leftMarin + " topMargin : " + topMargin + " rightMargin : " + rightMargin
                + " bottomMargin : " + bottomMargin);
        // The order is left, top, right, bottom, which displayInterstitial indexes by position.
        int[] margins = {leftMarin, topMargin, rightMargin, bottomMargin};
        return margins;
    }

    private boolean isValidRootView() {
        if (!(mContext instanceof Activity)) {
            MNGDebugLog.e(TAG, "context is not instanceof activity");
            return false;
        }
        if (getAdRootView() == null) {
            MNGDebugLog.e(TAG, "cannot find root view");
            return false;
        }
        return true;
    }

    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady()) {
            Activity activity = (Activity) mContext;
            Window window = activity.getWindow();

            // The previous fullscreen state is captured before the flag is added, so that
            // onDetachedFromWindow can restore it.
            mClearFlag = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int[] margins = getNeededMargin();
            FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The computed top margin is not applied, so the container starts at the top of the
            // root view.
            wrapperParams.setMargins(margins[0], 0, margins[2], margins[3]);
            // Attaching the container shows the interstitial, which the SDK expands into it
            // through setExpandParentContainer.
            getAdRootView().addView(mInterstitialContainer, wrapperParams);
            // With the interstitial focused, key events pass through the container's
            // dispatchKeyEvent, where the back key is intercepted.
            mInterstitial.setFocusable(true);
            mInterstitial.setFocusableInTouchMode(true);
            mInterstitial.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isInterstitialReady() {
        return mIsInterstitialReady;
    }

    private boolean isValidId() {
        // For example, siteId 42, formatId 7 and pageId "" fails, as does any id left at -1 after
        // a parse failure.
        if (mFormatId == -1 || mSiteId == -1 || mPageId == null || mPageId.equals("")) {
            MNGDebugLog.e(TAG, "verify your ids");
            return false;
        }
        return true;
    }

    @Override
    public void nativeAdLoadingCompleted(SASNativeAdElement sasNativeAdElement) {
        // A click reports onAdClicked and then opens the URL with ACTION_VIEW; returning true
        // marks the click as handled here.
        sasNativeAdElement.setClickHandler(new SASNativeAdElement.ClickHandler() {
            @Override
            public boolean handleClick(String clickUrl, SASNativeAdElement nativeAdElement) {
                onAdClicked();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
                return true;
            }
        });
        // The element is kept so that registerViewForInteraction can attach views to it later.
        mSASNativeAdElement = sasNativeAdElement;
        mMNGNativeObject = buildNativeObject(sasNativeAdElement, mContext);
        nativeObjectDidLoad(mMNGNativeObject);
    }

    @Override
    public void nativeAdLoadingFailed(Exception e) {
        nativeObjectDidFail(e);
    }

    private MNGNativeObject buildNativeObject(SASNativeAdElement sasNativeAdElement, Context context) {
        MNGNativeObject nativeObject = new MNGNativeObject(context, this);
        nativeObject.setTitle(sasNativeAdElement.getTitle());
        // The SDK subtitle is mapped to the social context field.
        nativeObject.setSocialContext(sasNativeAdElement.getSubtitle());
        nativeObject.setBody(sasNativeAdElement.getBody());
        nativeObject.setCallToAction(sasNativeAdElement.getCalltoAction());
        nativeObject.setStarRating(sasNativeAdElement.getRating());

        // Icon and cover image are optional, and their URLs are set only when present.
        if (sasNativeAdElement.getIcon() != null) {
            nativeObject.setAdIconUrl(sasNativeAdElement.getIcon().getUrl());
        }

        // The price type is always set to unknown.
        nativeObject.setPriceType(MNGPriceType.MNGPriceTypeUnknown);

        if (sasNativeAdElement.getCoverImage() != null) {
            nativeObject.setAdCoverImageUrl(sasNativeAdElement.getCoverImage().getUrl());
        }
        // The badge view is rendered to a bitmap for the native object.
        nativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));

        return nativeObject;
    }

    @Override
    public void registerViewForInteraction(View view) {
        if (mSASNativeAdElement != null) {
            mSASNativeAdElement.registerView(view);
        }
    }

    @Override
    public void setMediaContainer(ViewGroup viewGroup) {
        if (mMNGNativeObject != null) {
            mMNGNativeObject.displayCoverImage(viewGroup);
        }
    }

    @Override
    protected void setDebugMode(boolean enableDebugMode) {
        super.setDebugMode(enableDebugMode);
        // Passing false does not turn off SDK logging that was enabled earlier.
        if (enableDebugMode) {
            SASUtil.enableLogging();
        }
    }

    @Override
    public boolean createInfeed(MNGFrame frame, MNGPreference preferences) {
        if (isValidId()) {
            mInfeedBanner = new SASBannerView(mContext);
            String keyword = null;
            if (preferences != null) {
                keyword = preferences.getKeyword();
                if (preferences.getLocation() != null) {
                    mInfeedBanner.setLocation(preferences.getLocation());
                }
            }
            mInfeedBanner.setRefreshInterval(mRefreshRate);
            scheduleTimer(mTimeOut);
            if (mIsPrefetch) {
                mInfeedBanner.displayAndPrefetchAd(mSiteId, mPageId, mFormatId, true, keyword, this);
            } else {
                mInfeedBanner.loadAd(mSiteId, mPageId, mFormatId, true, keyword, this);
            }
            return true;
        }
        return false;
    }
}

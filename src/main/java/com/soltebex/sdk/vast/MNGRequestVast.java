/*
 * Turns a VAST XML response into one MNGVastConfiguration for playback. parse records the
 * requested ad size, context and request builder, then buildMediaFromXML walks the ads in order.
 * An inline ad yields its first linear creative with a usable media file. A wrapper ad triggers a
 * nested MNGRequestVast to its ad tag URI one level deeper, and the wrapper's impression, linear
 * and companion trackers are then merged into the configuration it returns. The error tracker list
 * is passed down the redirect chain as one shared list, so errors reported at any depth include
 * the trackers of every wrapper above it.
 */
package com.soltebex.sdk.vast;

import android.content.Context;
import android.text.TextUtils;

import com.soltebex.sdk.MNGRequest;
import com.soltebex.sdk.MNGRequestBuilder;
import com.soltebex.sdk.MNGRequestException;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.vast.util.MNGAd;
import com.soltebex.sdk.vast.util.MNGCompanionAd;
import com.soltebex.sdk.vast.util.MNGCompanionAdConfiguration;
import com.soltebex.sdk.vast.util.MNGCreatives;
import com.soltebex.sdk.vast.util.MNGErrorCode;
import com.soltebex.sdk.vast.util.MNGInLine;
import com.soltebex.sdk.vast.util.MNGLinear;
import com.soltebex.sdk.vast.util.MNGMediaFile;
import com.soltebex.sdk.vast.util.MNGTracker;
import com.soltebex.sdk.vast.util.MNGVast;
import com.soltebex.sdk.vast.util.MNGVastConfiguration;
import com.soltebex.sdk.vast.util.MNGWrapper;

import java.util.ArrayList;
import java.util.List;

public class MNGRequestVast extends MNGRequest<MNGVastConfiguration> {

    /**
     * Wrapper hops already followed: 0 for the first request, 1 for its first redirect, and so on.
     */
    private int mCurrentRedirectDepth;
    /**
     * Error trackers collected along the redirect chain; nested requests receive this same list
     * instance, so additions made at one level are seen at every level.
     */
    private List<MNGTracker> mVastErrorTrackers;
    private Context mContext;
    /**
     * Requested ad size in dp, used to pick the best media file and companion ads.
     */
    private int mWidthDP;
    private int mHeightDP;
    /**
     * Kept so that nested redirect requests can be sent with the same request builder.
     */
    private MNGRequestBuilder mAdRequest;
    private static final String TAG = MNGRequestVast.class.getSimpleName();
    /**
     * Redirects are followed only while depth is below this, so depths 0 to 4 may redirect and a
     * request at depth 5 stops the chain.
     */
    private static final int MAX_DEPTH_REDIRECT= 5;

    /**
     * Top-level request: empty error list, depth 0.
     */
    public MNGRequestVast() {
        mVastErrorTrackers = new ArrayList<>();
    }

    public MNGRequestVast(List<MNGTracker> errortTrackers) {
        this.mVastErrorTrackers = errortTrackers;
    }

    /**
     * Used for redirects; the caller passes the shared error list and its own depth plus one.
     */
    public MNGRequestVast(List<MNGTracker> errortTrackers, int currentRedirectDepth) {
        this.mVastErrorTrackers = errortTrackers;
        this.mCurrentRedirectDepth = currentRedirectDepth;
    }

    /**
     * Returns a configuration for the first linear creative whose getBestMediaFile finds a match
     * for the stored size, or null if none matches. Error trackers from the wrapper chain are
     * added before the inline ad's own, and companions for both orientations come from the inline
     * creatives.
     */
    private MNGVastConfiguration buildMediaFromInline(MNGInLine inLine,
                                                      List<MNGTracker> errorTrackers) {
        MNGVastConfiguration configuration;
        MNGCreatives creatives;


        for (MNGLinear linear : inLine.getCreatives().getLinear())
        {
            MNGMediaFile media = linear.getBestMediaFile(mWidthDP, mHeightDP, mContext);
            if (media != null) {
                configuration = new MNGVastConfiguration();
                configuration.extractLinearTrackers(linear);
                configuration.addImpressionTrackers(inLine.getImpressionTrackers());
                configuration.setClickThroughUrl(linear.getClickThroughUrl());
                configuration.setMediaFile(media);
                configuration.setDuration(linear.getDuration());

                // Add trackers
                configuration.addErrorTrackers(errorTrackers);
                configuration.addErrorTrackers(inLine.getErrorTrackers());

                creatives = inLine.getCreatives();
                configuration.setPortraitVastCompanionAd(creatives.getBestCompanionAd(mWidthDP, mHeightDP, MNGCompanionAd.CompanionOrientation.PORTRAIT, mContext));
                configuration.setLandscapeVastCompanionAd(creatives.getBestCompanionAd(mWidthDP, mHeightDP, MNGCompanionAd.CompanionOrientation.LANDSCAPE, mContext));

                return configuration;
            }
        }
        return null;
    }

    private MNGVastConfiguration buildMediaFromRedirectUrl(String vastAdTagUrl, List<MNGTracker> vastErrorTrackers) {
        // An empty URI or reaching the depth limit gives null with no error tracking.
        if (!TextUtils.isEmpty(vastAdTagUrl) && mCurrentRedirectDepth < MAX_DEPTH_REDIRECT) {
            MNGRequestVast vastRequest = new MNGRequestVast(vastErrorTrackers, mCurrentRedirectDepth + 1);
            try {
                return vastRequest.sendRequest(vastAdTagUrl, mAdRequest);
            } catch (MNGRequestException e) {

                // A failed nested request fires the chain's error trackers with the wrapper
                // timeout code, and null is returned so the caller moves on to the next ad.
                MNGTrackingManager.getInstancer().makeVastTrackingHttpRequest(vastErrorTrackers, MNGErrorCode.VAST_WRAPPER_TIMEOUT_ERROR, null, null);
                MNGDebugLog.e(TAG, "Failed on redirect vastAdTagUrl " + vastAdTagUrl + "exception " + e.toString());
            }
        }
        return null;
    }

    /**
     * Returns the first configuration built from any valid ad, or null. Ads failing
     * isValidSequence are skipped, and an ad whose inline or wrapper branch yields null lets the
     * loop try the next one.
     */
    private MNGVastConfiguration buildMediaFromXML(String vastAdXml, List<MNGTracker> errorTrackers) {

        MNGVast vastResponse = null;
        String vastAdTagUrl = null;

        try {
            vastResponse = new MNGVast();
            vastResponse.parseVastXml(vastAdXml);

            if (!vastResponse.getAds().isEmpty()) {
                for (MNGAd vastAd: vastResponse.getAds()) {
                    if(vastAd.isValidSequence()){
                        if (vastAd.hasInLine()) {
                            MNGDebugLog.d(TAG, "hasInLine");
                            MNGVastConfiguration configuration = buildMediaFromInline(vastAd.getInLine(), errorTrackers);
                            // A null here means no media file fitted, so the loop continues to the
                            // next ad.
                            if(configuration!=null) {
                                return configuration;
                            }
                        } else if (vastAd.hasWarper()) {
                            MNGDebugLog.d(TAG, "hasWarper");
                            MNGWrapper wrapper =  vastAd.getWrapper();
                            // Wrapper error trackers are added before redirecting, so a failure in
                            // the nested request also reports to this wrapper's error URLs.
                            errorTrackers.addAll(vastAd.getWrapper().getErrorTrackers());
                            vastAdTagUrl = wrapper.getVASTAdTagUri();
                            MNGVastConfiguration configuration = buildMediaFromRedirectUrl(vastAdTagUrl,errorTrackers);
                            if(configuration != null){
                                /*
                                 * get impression trackers from MNGVAST
                                 */
                                configuration.addImpressionTrackers(wrapper.getImpressionTrackers() );
                                /*
                                 * get Linear Trackers added from MNGVAST after INLINE Configuration
                                 */
                                configuration.extractLinearTrackers(wrapper.getCreatives().getLinear());

                                /*
                                 * After calling redirect url, we have to check if we have companion
                                 * We add in configuration companion if we don't have any, or append
                                 * trackers to companion
                                 */
                                if (!configuration.hasCompanionAd()) {
                                    // The inner response had no companion, so this wrapper's own
                                    // companions are used for both orientations.
                                    MNGCreatives creatives = wrapper.getCreatives();
                                    configuration.setPortraitVastCompanionAd(creatives.getBestCompanionAd(mWidthDP, mHeightDP, MNGCompanionAd.CompanionOrientation.PORTRAIT, mContext));
                                    MNGCompanionAdConfiguration landscapeCompanion = creatives.getBestCompanionAd(mWidthDP, mHeightDP, MNGCompanionAd.CompanionOrientation.LANDSCAPE, mContext);
                                    configuration.setLandscapeVastCompanionAd(landscapeCompanion);
                                    configuration.setLandscapeVastCompanionAd(landscapeCompanion);

                                }else{
                                    // The inner response already has companions; this wrapper adds
                                    // only tracking to them.
                                    MNGCompanionAdConfiguration portraitCompanion = configuration.getPortraitVastCompanionAd();
                                    MNGCompanionAdConfiguration landscapeCompanion = configuration.getLandscapeVastCompanionAd();
                                    // Trackers are merged only when both orientations exist; with
                                    // just one companion, the wrapper's companion trackers are not
                                    // merged.
                                    if(portraitCompanion != null && landscapeCompanion != null){
                                        for(MNGCompanionAd companion: wrapper.getCreatives().getCompanionAds()){
                                            // A wrapper companion without resources contributes
                                            // only its click and creative-view trackers, copied to
                                            // both inner companions.
                                            if(!companion.getCompanionResource().hasResources()){
                                                portraitCompanion.addClickTrackers(companion.getClickTrackers());
                                                portraitCompanion.addCreativeViewTrackers(companion.getCreativeViewTrackers());
                                                landscapeCompanion.addClickTrackers(companion.getClickTrackers());
                                                landscapeCompanion.addCreativeViewTrackers(companion.getCreativeViewTrackers());
                                            }
                                        }
                                    }
                                }

                                return configuration;
                            }
                        }
                    }
                }
            } else {
                MNGDebugLog.e(TAG, "Vast Ad Xml Managers is empty");
                // Error trackers are fired here only when a list exists.
                if(errorTrackers != null) {
                    MNGErrorCode errorCode;
                    // A depth above 0 means this empty response came through a wrapper, so the
                    // no-ads code is reported; a top-level empty response reports the undefined
                    // code.
                    if(mCurrentRedirectDepth > 0){
                        errorCode = MNGErrorCode.VAST_NO_ADS_RESPONSE_ERROR;
                    }else{
                        errorCode = MNGErrorCode.VAST_UNDEFINED_ERROR;
                    }
                    MNGTrackingManager.getInstancer().makeVastTrackingHttpRequest(errorTrackers, errorCode, null, null);
                }
            }
        } catch (Exception ex) {
            MNGDebugLog.e(TAG, "Error XML parsing " + ex);
            // Any exception while parsing or walking the ads fires the error trackers with the
            // parsing code and falls through to null.
            MNGTrackingManager.getInstancer().makeVastTrackingHttpRequest(errorTrackers, MNGErrorCode.VAST_PARSING_ERROR, null, null);
        }

        return  null;
    }



    //-------------------------]
    //region Implementations
    //-------------------------]
    @Override
    public MNGVastConfiguration parse() throws MNGRequestException{
        return parse(null,null);
    }

    @Override
    public MNGVastConfiguration parse(String responseBody, MNGRequestBuilder adRequest) throws MNGRequestException {
        // Size, context and builder are stored before building because the helper methods and
        // nested redirects read these fields.
        mHeightDP = adRequest.getAdSizeHeight();
        mWidthDP = adRequest.getAdSizeWidth();
        mAdRequest = adRequest;
        mContext = adRequest.getContext();
        return buildMediaFromXML(responseBody,mVastErrorTrackers);

    }

    //endregion

}

/*
 * Plays a VAST linear ad inside a RelativeLayout. The constructor takes the video settings, VAST
 * configuration and click tracking configuration from the MNGAdResponse, builds a full-size
 * MNGBlurVideoView and gives it the media file URL. The video view reports playback and control
 * events back to this class. Each event fires the matching tracker list from vastConfig through
 * the VastTracker obtained from getInstance, together with a progress value and the media URL, and
 * tells the VastListener about clicks, completion and errors. vastConfig also holds the playback
 * position: videoProgress writes it, and videoPrepared seeks back to it. Companion clicks arrive
 * through WebViewListener.onClick.
 */
package com.soltebex.sdk.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.util.AdTrackingConfig;
import com.soltebex.sdk.util.ClickHandler;
import com.soltebex.sdk.util.Logger;
import com.soltebex.sdk.vast.util.MNGMediaFile;
import com.soltebex.sdk.vast.util.MNGVastConfiguration;
import com.soltebex.sdk.vast.util.VastErrorCode;
import com.soltebex.sdk.video.MNGBlurVideoView;
import com.soltebex.sdk.video.MNGVideoControlLayer;
import com.soltebex.sdk.video.MNGVideoSettings;

import java.io.IOException;

@SuppressLint("ViewConstructor")
public class MNGVastView extends RelativeLayout implements MNGVastWebView.WebViewListener,
        MNGBlurVideoView.VideoViewListener {

    /**
     * onAdError is raised both when the media URL cannot be set in the constructor and when
     * playback later fails.
     */
    public interface VastListener {
        void onAdClicked();

        void onAdCompanionClicked();

        void onAdError(Exception ex);

        void onAdCompleted();
    }


    private MNGVastConfiguration vastConfig;
    private MNGMediaFile mediaFile;

    private VastTracker tracker;
    private MNGVideoSettings videoSettings;
    private AdTrackingConfig adClickConfig;
    private MNGBlurVideoView videoView;
    /**
     * Starts true and is cleared in onDetachedFromWindow; the delayed impression task reads it so
     * a view removed before the delay fires no impressions.
     */
    private boolean attached = true;

    private VastListener listener;

    public MNGVastView(Context context, MNGAdResponse response,
                       VastListener listener) {
        super(context);
        tracker = VastTracker.getInstance();
        videoSettings = response.getVideoSettings();
        this.listener = listener;
        this.vastConfig = response.getVastConfiguration();
        this.adClickConfig = response.getTrackingConfig();
        mediaFile = vastConfig.getMediaFile();
        videoView = createVideoView(videoSettings,
                response.getSdkPlacement());

        // An IOException from setMediaData is reported to the listener as a generic "videoError"
        // exception; construction still completes.
        try {
            videoView.setMediaData(mediaFile.getMediaUrl());
        } catch (IOException e) {
            if (this.listener != null) {
                this.listener.onAdError(new Exception("videoError"));
            }
        }
    }

    /**
     * Registers this view as the video listener and as the web-view listener for companions, and
     * maps control-layer events to trackers. The new view is added to this layout before it is
     * returned.
     */
    private MNGBlurVideoView createVideoView(MNGVideoSettings videoSettings, int sdkPlacement) {
        MNGBlurVideoView videoView = new MNGBlurVideoView(getContext(),
                videoSettings, sdkPlacement);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(layoutParams);

        videoView.setVideoListener(this);
        videoView.setVastConfiguration(vastConfig, this);

        videoView.setVideoControlEventListener(new MNGVideoControlLayer.VideoControlEventListener() {
            @Override
            public void onVideoControlEvent(String event) {
                // Companion events fire the creative-view trackers of the companion for the
                // current orientation, and mute or unmute fire their own lists; replay and unknown
                // events fire nothing. These use the live media progress from the video view, not
                // the stored VAST progress.
                switch (event) {
                    case "video_companion_event_portrait":
                        tracker.track(vastConfig.getPortraitCompanion().getCreativeViewTrackers(),
                                null,
                                videoView.getMediaProgress(), mediaFile.getMediaUrl());
                        break;
                    case "video_companion_event_landscape":
                        tracker.track(vastConfig.getLandscapeCompanion().getCreativeViewTrackers(),
                                null,
                                videoView.getMediaProgress(), mediaFile.getMediaUrl());
                        break;
                    case "video_audio_event_mute":
                        tracker.track(vastConfig.getMuteTrackers(),
                                null,
                                videoView.getMediaProgress(), mediaFile.getMediaUrl());
                        break;
                    case "video_audio_event_unmute":
                        tracker.track(vastConfig.getUnmuteTrackers(),
                                null,
                                videoView.getMediaProgress(), mediaFile.getMediaUrl());
                        break;
                    case "video_audio_event_replay":
                    default:
                        break;
                }
            }
        });
        addView(videoView);
        return videoView;
    }

    /**
     * Fires the close trackers with the stored progress, stops playback, and removes this view
     * from its parent when that parent is a ViewGroup.
     */
    public void close() {
        tracker.track(vastConfig.getCloseTrackers(),
                null,
                Integer.valueOf(vastConfig.getProgress()),
                mediaFile.getMediaUrl());
        videoView.stopVideo();
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Companion click: opens the URL passed in by the web view and fires the click trackers of
     * whichever companion configuration the video view currently holds.
     */
    @Override
    public void onClick(String clickUrl) {
        ClickHandler.handleClick(clickUrl, adClickConfig, getContext());

        tracker.track(videoView.getCompanionConfig().getClickTrackers(),
                null,
                videoView.getMediaProgress(), mediaFile.getMediaUrl());

        if (listener != null) {
            Logger.debug("MNGVastViewTAG", "Companion Ad clicked " + clickUrl);
            listener.onAdCompanionClicked();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug("MNGVastViewTAG", "Detached From Window");
        attached = false;
        super.onDetachedFromWindow();
    }

    /**
     * Unlike companion clicks, a click on the video always opens the VAST click-through URL from
     * the configuration.
     */
    @Override
    public void videoClicked() {
        Logger.debug("MNGVastViewTAG", "video Clicked");
        ClickHandler.handleClick(vastConfig.getClickThroughUrl(), adClickConfig, getContext());
        tracker.track(vastConfig.getClickTrackers(),
                null,
                videoView.getMediaProgress(), mediaFile.getMediaUrl());
        if (listener != null) {
            Logger.debug("MNGVastViewTAG", "video clicked, media progress: " + videoView
                    .getMediaProgress());
            listener.onAdClicked();
        }
    }

    @Override
    public void videoCompleted() {
        Logger.debug("MNGVastViewTAG", "Video Completed");
        tracker.track(
                vastConfig.getCompleteTrackers(), null,
                Integer.valueOf(vastConfig.getProgress()),
                mediaFile.getMediaUrl());
        if (listener != null) {
            listener.onAdCompleted();
        }
    }

    /**
     * Error trackers receive the VAST_LINEAR_AD_ERROR code. The video is stopped and removed from
     * this layout before the listener is told, so this view stays in place but empty.
     */
    @Override
    public void videoError() {
        Logger.debug("MNGVastViewTAG", "videoError");

        tracker.track(vastConfig.getErrorTrackers(),
                VastErrorCode.VAST_LINEAR_AD_ERROR,
                Integer.valueOf(vastConfig.getProgress()), mediaFile.getMediaUrl());

        videoView.stopVideo();
        removeView(videoView);

        if (listener != null) {
            listener.onAdError(new Exception("videoError"));
        }
    }

    @Override
    public void videoPaused() {
        Logger.debug("MNGVastViewTAG", "Video Paused");
        tracker.track(vastConfig.getPauseTrackers(), null, videoView.getMediaProgress(), mediaFile.getMediaUrl());
    }

    @Override
    public void videoPlay(boolean isRestarted) {
        Logger.debug("MNGVastViewTAG", "Video " + (isRestarted ? "Restarted" : "Started"));
        // Restarts and first starts fire separate tracker lists, both with the stored progress.
        if (isRestarted) {
            tracker.track(vastConfig.getRestartTrackers(), null,
                    Integer.valueOf(vastConfig.getProgress()), vastConfig.getMediaFile().getMediaUrl());
        } else {
            tracker.track(vastConfig.getStartTrackers(), null,
                    Integer.valueOf(vastConfig.getProgress()), vastConfig.getMediaFile().getMediaUrl());
        }
    }

    /**
     * The player's duration is copied into the configuration only when the VAST data gave none and
     * the player reported a value other than -1. Playback then seeks to the stored progress and
     * starts only if the settings ask for autoplay.
     */
    @Override
    public void videoPrepared() {
        Logger.debug("MNGVastViewTAG", "Video prepared");
        int mediaDuration = videoView.getMediaDuration();

        if (vastConfig.getDuration() == null) {
            if (mediaDuration != -1) {
                vastConfig.setDuration(Integer.valueOf(mediaDuration));
            }
        }

        videoView.seekTo(vastConfig.getProgress());
        if (videoSettings.isAutoPlay()) {
            videoView.startVideo();
        }
        // The tracker is copied into a final local so the delayed runnable can use it.
        final VastTracker vastTracker = tracker;
        // Impression trackers fire shortly after preparation, only while the view is still attached
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (attached) {
                    vastTracker.track(vastConfig.getImpressionTrackers(),
                            null,
                            Integer.valueOf(vastConfig.getProgress()), mediaFile.getMediaUrl());
                }
            }
        }, 600);
    }

    /**
     * The progress is stored before updateProgress runs, so every later tracker call that reads
     * getProgress uses this latest value.
     */
    @Override
    public void videoProgress(int timer) {
        Logger.debug("MNGVastViewTAG", "videoProgress: " + timer);

        vastConfig.setProgress(timer);
        vastConfig.updateProgress();

    }

    @Override
    public void videoResumed() {
        Logger.debug("MNGVastViewTAG", "Video Resumed");
        tracker.track(vastConfig.getResumeTrackers(), null,
                Integer.valueOf(vastConfig.getProgress()),
                mediaFile.getMediaUrl());
    }
}

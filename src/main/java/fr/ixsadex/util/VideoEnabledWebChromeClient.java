/*
 * Shows web video fullscreen for a VideoEnabledWebView. When the page asks for a custom view,
 * onShowCustomView hides the activity's normal layout and puts the video view into the video
 * container. onHideCustomView, or onBackPressed, reverses that and tells the WebView through its
 * callback. After each switch, the optional ToggledFullscreenCallback lets the activity adjust,
 * for example its system bars.
 */
package fr.ixsadex.util;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient that shows a web video fullscreen: the video view replaces the activity's
 * non-video layout inside its video layout, until the video leaves fullscreen or back is pressed.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private final VideoEnabledWebView webView;

    /**
     * These two are non-null exactly while a video is shown. onHideCustomView and onBackPressed
     * use videoView to tell whether fullscreen is active.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        // The normal layout is made INVISIBLE, not GONE, so it keeps its size behind the video.
        activityNonVideoView.setVisibility(View.INVISIBLE);
        // The video view fills the container: both sizes are MATCH_PARENT.
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // If nothing is shown, a second hide does nothing, so the callbacks are not called twice.
        if (videoView == null) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        // The WebView's callback is called after the view is removed, so the page leaves its
        // fullscreen state.
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a loading view of its own, the WebChromeClient default is used.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }

    /**
     * Leaves fullscreen if a video is shown.
     *
     * @return true when the back press was consumed
     */
    public boolean onBackPressed() {
        // Returning false lets the activity handle back normally when no video is fullscreen.
        if (videoView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }
}

// Stand-in for the Dailymotion player's PlayerWebView: a plain empty view that keeps the video id (no player here).
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class PlayerWebView extends FrameLayout {
    private String videoId;

    public PlayerWebView(Context context) {
        super(context);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores params and loads nothing, unlike the library's player, which loads the video.
     */
    public void load(String videoId, Map<String, ?> params) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}

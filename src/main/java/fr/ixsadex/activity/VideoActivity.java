/*
 * Shows one Dailymotion video in a PlayerWebView under an action bar toolbar. onCreate inflates
 * the layout and builds the player through initializeView. onResume and onPause pass the
 * activity's lifecycle on to the player so its playback follows the screen.
 */
package fr.ixsadex.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dailymotion.android.player.sdk.PlayerWebView;

import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.service.AppLocationRepository;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class VideoActivity extends ABaseActionBarActivity {
    private PlayerWebView playerWebView;
    private AppLocationRepository locationRepository;
    private Toolbar toolbar;

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    public VideoActivity() {
        super(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        locationRepository = new AppLocationRepository(this);
        initializeView();
    }

    public void onTag() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // playerWebView is assigned in initializeView during onCreate, so it is already set when
        // onResume runs.
        playerWebView.onResume();
    }

    private void initializeView() {
        toolbar = findViewById(R.id.toolbar);
        initToolBar(toolbar);
        playerWebView = findViewById(R.id.webview);
        final Map<String, String> params;
        try {
            // The same fixed video id goes into the parameter map under "video" and is also the
            // first argument to load. The ads_params value is URL-encoded as UTF-8. The checked
            // encoding exception is rethrown unchecked because the charset name is a constant.
            params = MapsKt.mapOf(TuplesKt.to("video", "x71d2s4"),
                    TuplesKt.to("ads_params", URLEncoder.encode("", "utf-8")));
        } catch (UnsupportedEncodingException e) {
            // utf-8 is always supported
            throw new IllegalStateException(e);
        }
        playerWebView.load("x71d2s4", params);
    }

    @Override
    public void onPause() {
        super.onPause();
        playerWebView.onPause();
    }
}

/*
 * Shows an embedded video playlist page in a VideoEnabledWebView that can switch a video to
 * fullscreen. The VideoEnabledWebChromeClient is built from the normal and video layouts. It
 * reports each switch through a callback that sets or clears the window's fullscreen and
 * keep-screen-on flags. The back key goes first to the chrome client, then to the web view
 * history, then to the default handling. A nested WebViewClient keeps every link inside the view
 * and, whenever a page finishes, scripts a click on the player's play button.
 */
package fr.ixsadex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import fr.ixsadex.R;
import fr.ixsadex.util.VideoEnabledWebChromeClient;
import fr.ixsadex.util.VideoEnabledWebView;

public class ExampleActivity extends AppCompatActivity {

    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);

        // Save the web view
        webView = findViewById(R.id.webView);

        // Initialize the VideoEnabledWebChromeClient and set event handlers
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // No loading view is passed, and the empty onProgressChanged override means page progress
        // is not shown.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, webView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Flags are ORed in here and cleared below with AND-NOT, so other window flags
                    // are left as they were.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }

            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets media start without a user gesture, which the scripted click in onPageFinished
        // relies on to begin playback.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new InsideWebViewClient());

        webView.loadUrl("https://www.youtube-nocookie.com/embed/playlist?list=PLT86PoJFs8KRYmKoDJaOsa8eKgnBk83KY");
    }

    @Override
    public void onBackPressed() {
        // Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
        if (!webChromeClient.onBackPressed()) {
            // Reached only when the chrome client returned false and so did not consume the press;
            // web history is tried before the default back behavior.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // Standard back button implementation (for example this could close the app)
                super.onBackPressed();
            }
        }
    }

    private class InsideWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every navigated link inside this web
            // view.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clicks the first element with that class. If the page has none, indexing yields
            // undefined, the script throws inside the page, and the null callback ignores the
            // result.
            String jsData = "document.getElementsByClassName('ytp-large-play-button')[0].click()";
            view.evaluateJavascript(jsData, null);
        }
    }
}

/*
 * Shows a companion ad's creative in a web view and turns taps on it into a click callback. The
 * constructor reads the resource from the companion configuration, installs the WebViewClient, and
 * then loads the HTML. Only a static image resource gets markup; any other resource leaves the
 * view empty. The client records when the page has finished loading and intercepts navigations to
 * report clicks.
 */
package com.soltebex.sdk.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltebex.sdk.MNGBaseWebView;
import com.soltebex.sdk.vast.util.MNGCompanionAdConfiguration;
import com.soltebex.sdk.vast.util.MNGResource;

@SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
public class MNGVastWebView extends MNGBaseWebView {

    public interface WebViewListener {
        void onClick(String url);
    }


    private WebViewListener listener;
    private boolean pageFinished;
    private MNGCompanionAdConfiguration companionConfig;
    private MNGResource resource;

    public MNGVastWebView(Context context, MNGCompanionAdConfiguration companionConfig,
                          WebViewListener listener) {
        super(context, true);
        this.listener = listener;
        this.companionConfig = companionConfig;
        this.resource = companionConfig.getResource();

        setupWebViewClient();
        loadHtml();
    }

    // The image URI is HTML-encoded before it goes into the src attribute, so quotes or ampersands
    // cannot break the markup. The image is wrapped in an anchor so that a tap causes a
    // navigation, which shouldOverrideUrlLoading then intercepts.
    private void loadHtml() {
        if (resource.getResourceType() == MNGResource.ResourceType.STATIC_RESOURCE &&
                resource.getCreativeType() == MNGResource.CreativeType.IMAGE) {

            String html = "<html><head></head>" +
                    "<body style=\"margin:0;padding:0\"> " +
                    "<a href=\"https://www.google.com/\">" +
                    "<img " +
                    "src=\""
                    + TextUtils.htmlEncode(String.valueOf(resource.getResourceUri())) + "\" " +
                    "width=\"100%\" style=\"max-width:100%;max-height:100%;\" /></a></body></html>";

            loadDataWithBaseURL(null, html, "text/html", "utf-8",
                    null);
        }
    }


    private void setupWebViewClient() {
        this.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinished = true;
            }

            // Only navigations for which wasClicked() is true notify the listener, and they pass
            // the companion's configured click-through URL rather than the loaded url. Returning
            // wasClicked() stops those navigations in this view and lets all others load.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (wasClicked() && listener != null) {
                    listener.onClick(companionConfig.getClickThroughUrl());
                }
                return wasClicked();
            }
        });
    }

    // False until onPageFinished has fired for the first page.
    public boolean isPageFinished() {
        return pageFinished;
    }
}

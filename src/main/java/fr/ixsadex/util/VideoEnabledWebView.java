/*
 * Serves as the WebView type that VideoEnabledWebChromeClient works with. Its two constructors let
 * it be built from code or inflated from XML.
 */
package fr.ixsadex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView whose videos can go fullscreen through a {@link VideoEnabledWebChromeClient}.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

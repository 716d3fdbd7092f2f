/*
 * Builds an HTML page whose head holds an ad response's impression script snippets and loads it
 * into this JavaScript-enabled WebView so the scripts run. Each load rebuilds the page from
 * scratch. The response's script list is cleared afterwards, so a later call with the same
 * response returns early instead of running the scripts again.
 */
package com.soltebex.sdk.util;

import android.content.Context;
import android.webkit.WebView;

import com.soltebex.sdk.MNGAdResponse;

public class MNGImpressionWebView extends WebView {
    private final static String TAG = MNGImpressionWebView.class.getSimpleName();

    /**
     * Reused page buffer; initialize seeds it with the opening tags, but loadImpressionsScripts
     * resets it before every build.
     */
    private StringBuilder mSourceBuilder;

    /*
     * Contructors
     */
    public MNGImpressionWebView(Context context) {
        super(context);
        this.initialize();
    }

    private void initialize () {
        this.getSettings().setJavaScriptEnabled(true);
        mSourceBuilder = new StringBuilder();
        mSourceBuilder.append("<html><head>");
    }


    /**
     *
     * Load Impressions scripts from an Ad Reponse
     *
     * @param adResponse
     */
    public void loadImpressionsScripts (MNGAdResponse adResponse) {
        if (adResponse == null || null == adResponse.getScriptImpressions()){
            return;
        }

        if (adResponse.getScriptImpressions().length == 0) {
            return;
        }
        // Clear first so the page holds only this response's scripts, and the opening tags written
        // by initialize are not doubled.
        mSourceBuilder.setLength(0);
        mSourceBuilder.append("<html><head>");
        for ( int i = 0; i < adResponse.getScriptImpressions().length; i++ ) {
            mSourceBuilder.append(adResponse.getScriptImpressions()[i]);
        }
        // Scripts sit in the head and the body stays empty, since the page exists only to execute
        // them.
        mSourceBuilder.append("</head><body></body></html>");
        MNGDebugLog.d(TAG,"loading scripts " + mSourceBuilder.toString());
        this.loadData(mSourceBuilder.toString(), "text/html;charset=utf-8", "UTF-8");
        adResponse.setScriptImpressions(null);
    }


}

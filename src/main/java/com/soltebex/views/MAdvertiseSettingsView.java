/*
 * Builds a full-screen debug page that reports which optional ad network libraries are present in
 * the app and whether the analytics service is declared in the manifest. The page is a scroll view
 * around a white layout that holds the inherited close button, a title and one centered block of
 * status text. The text is computed once, when the view is constructed, so it does not refresh
 * while the page is shown. Showing, closing and back-key handling come from the base debug view.
 */
package com.soltebex.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.device.ads.AdRegistration;
import com.ezeeworld.b4s.android.sdk.B4SSettings;
import com.flurry.android.FlurryAgent;
import com.soltebex.service.MNGAnalyticsService;
import com.soltebex.util.MNGUtils;
import com.umoove.all.UmooveEngine;

import java.util.List;

/**
 * MAdvertiseSettingsView
 * Debug view to display the network status
 */
public class MAdvertiseSettingsView extends MAdvertiseBaseDebugView {
    /**
     * Outer scroller, so the status text can still be read when it is taller than the screen.
     */
    private ScrollView mScrollView;
    private RelativeLayout mContentLayout;
    private TextView mTitle;

    public MAdvertiseSettingsView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // You need a scroll view to display the network status
        mScrollView = new ScrollView(mContext);
        ViewGroup.LayoutParams containerLayoutParams = new ViewGroup.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        mScrollView.setLayoutParams(containerLayoutParams);
        // Filling the viewport stretches the content to at least the screen height, so the
        // centered status text sits mid-screen when it is short.
        mScrollView.setFillViewport(true);

        mContentLayout = new RelativeLayout(mContext);
        mContentLayout.setBackgroundColor(Color.WHITE);

        // Adds the close button prepared by the base class; its top-right rules now apply inside
        // this white layout.
        mContentLayout.addView(mCloseButton);

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mTitle = new TextView(mContext);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setText("MAdvertise Mediation Settings");
        mTitle.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The title gets 30 dp of space above and below it.
        titleLayoutParams.setMargins(0, (int) MNGUtils.convertDpToPixel(30, mContext), 0, (int) MNGUtils.convertDpToPixel(30, mContext));
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mTitle.setLayoutParams(titleLayoutParams);

        mContentLayout.addView(mTitle);

        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        // The status string is built here, once, during construction.
        textView.setText(getAdNetworkStatus());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(params);
        mContentLayout.addView(textView);

        mContentLayout.setLayoutParams(contentLayoutParams);

        mScrollView.addView(mContentLayout);
        this.addView(mScrollView);
    }

    /**
     * A library counts as present when MNGUtils.isClass finds its class by name; each check adds
     * one line, either Ok or missing library. Example: with no library present and the service
     * declared, the result is the version header, two blank lines, then nine lines ending in
     * missing library.
     */
    public String getAdNetworkStatus() {
        String status = "";

        status += "MAdvertise Sdk Version : 2.7.3\n\n\n";
        if (MNGUtils.isClass("com.smartadserver.android.library.SASBannerView")) {
            status += "Smartadserver : Ok - version : 6.7.1\n";
        } else {
            status += "Smartadserver : missing library\n";
        }

        if (MNGUtils.isClass("com.google.android.gms.ads.doubleclick.PublisherAdView")) {
            status += "DFP : Ok\n";
        } else {
            status += "DFP : missing library\n";
        }

        if (MNGUtils.isClass("com.facebook.ads.AdView")) {
            status += "Facebook : Ok -version : 4.25.0\n";
        } else {
            status += "Facebook : missing library\n";
        }

        if (MNGUtils.isClass("com.telbevio.sdk.android.banner.AdView")) {
            status += "Telbevio : Ok - version 6.1.0\n";
        } else {
            status += "Telbevio : missing library\n";
        }

        if (MNGUtils.isClass("com.amazon.device.ads.AdLayout")) {
            // The library's own version call runs only after the class check succeeds, so it is
            // never reached when the library is absent.
            status += "Amazon : Ok -version : " + AdRegistration.getVersion() + "\n";
        } else {
            status += "Amazon : missing library\n";
        }

        if (MNGUtils.isClass("com.flurry.android.ads.FlurryAdBanner")) {
            status += "Flurry : Ok - version : " + FlurryAgent.getReleaseVersion() + "\n";
        } else {
            status += "Flurry : missing library\n";
        }

        if (MNGUtils.isClass("io.presage.Presage")) {
            status += "Presage : Ok\n";
        } else {
            status += "Presage : missing library\n";
        }

        if (MNGUtils.isClass("com.ezeeworld.b4s.android.sdk.B4SSettings")) {
            status += "B4S : Ok -version : " + B4SSettings.getSdkVersionName() + "\n";
        } else {
            status += "B4S : missing library\n";
        }

        if (MNGUtils.isClass("com.umoove.all.UmooveEngine")) {
            status += "Umoove : Ok -version : " + UmooveEngine.getVersion() + "\n";
        } else {
            status += "Umoove : missing library\n";
        }

        // A declared service adds no line; only an undeclared one is reported.
        if (!isServiceAvailable())
            status += "MNGAnalyticsService : missing manifest declaration\n";

        return status;
    }

    public boolean isServiceAvailable() {
        // An explicit intent naming the analytics service resolves only when the app's manifest
        // declares that service, so an empty list means it is not declared.
        List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentServices(new Intent(mContext, MNGAnalyticsService.class), 131072);
        return (resolveInfos.size() > 0);
    }
}

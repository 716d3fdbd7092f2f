/*
 * Shows the debug menu as two system-alert windows: a full-screen, half-transparent background,
 * and above it a white panel 250 dp tall with a title, a close button and two buttons that open
 * the placement debug view or the mediation settings view. show adds the background first and the
 * panel second, and remove takes both away, so they appear and disappear together. The overlay
 * permission is checked first: on Android M and later the user is sent to the overlay settings
 * screen if it is missing, and on earlier versions a missing manifest permission is only logged. A
 * touch outside the panel or the back key closes the menu.
 */
package com.soltebex.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.util.MAdvertiseDebug;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGUtils;

import java.util.Queue;

/**
 * MAdvertiseDebugPopUp
 * Debug view to display the different buttons
 */
public class MAdvertiseDebugPopUp extends RelativeLayout {
    protected String TAG = MAdvertiseDebugPopUp.class.getSimpleName();
    /**
     * the Context used to build the views and the window manager
     */
    private Context mContext;
    /**
     * WindowMangager manages the main window on a mobile phone screen
     */
    private WindowManager mManager;
    /**
     * Empty full-screen layout shown in its own window at half opacity behind the panel; it is
     * never a child of this view, only of the window manager.
     */
    private RelativeLayout mBackgroundView;
    /**
     * White panel holding the title, the buttons and the close button; its on-screen bounds decide
     * which touches close the menu.
     */
    private RelativeLayout mContainerLayout;
    private boolean isOnScreen;
    /**
     * Handed unchanged to each new placement debug view and not read anywhere else in this class.
     */
    private Queue<MAdvertiseDebug> mPlacements;
    /**
     * At most one placement view and one settings view are kept; opening either again first
     * removes the previous instance if it is still on screen.
     */
    private MAdvertisePlacementDebugView mDebugView;
    private MAdvertiseSettingsView mSettingsView;
    /**
     * Set when a child debug view is opened; the next back key reaching this menu clears it and
     * passes the key on instead of closing the menu.
     */
    private boolean isOtherViewOnScreen = false;

    /**
     * Constructor
     *
     * @param context    : Should be an activity content to render.
     * @param placements : Placements shown by the debug placement view.
     */
    public MAdvertiseDebugPopUp(Context context, Queue<MAdvertiseDebug> placements) {
        super(context);
        this.mContext = context;
        this.mPlacements = placements;

        mManager = MNGUtils.getWindowManager(this.mContext);
        createView();
    }

    /**
     * Check if you have permission to show the popup
     *
     * @return true if permission granted
     */
    private boolean checkDrawOverlayPermission() {
        /* check if we already  have permission to draw over other apps */
        return ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.SYSTEM_ALERT_WINDOW)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Create the debug pop up view
     */
    private void createView() {

        // Background view added behind the pop up
        mBackgroundView = new RelativeLayout(mContext);

        // The panel gets the full width of this view and a fixed height of 250 dp, and it is
        // centered inside this view by containerLayoutParams below.
        mContainerLayout = new RelativeLayout(mContext);
        mContainerLayout.setBackgroundColor(Color.WHITE);
        mContainerLayout.setAlpha(1.0f);


        TextView titleView = new TextView(mContext);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText("MAdvertise Debug Mode");
        titleView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        titleLayoutParams.setMargins(0, (int) MNGUtils.convertDpToPixel(30, mContext), 0, 0);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        titleView.setLayoutParams(titleLayoutParams);

        mContainerLayout.addView(titleView);

        // Horizontal row holding both buttons, pinned to the bottom of the panel 30 dp above its
        // edge, while the title sits 30 dp below the panel's top.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        Button debugPlacementButton = new Button(mContext);
        debugPlacementButton.setText("Debug Placements");
        debugPlacementButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        debugPlacementButton.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        debugPlacementClickProcess();
                                                    }
                                                }
        );

        Button settingsButton = new Button(mContext);
        settingsButton.setText("Mediation Settings");
        settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        settingsButton.setOnClickListener(new OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  settingsClickProcess();
                                              }
                                          }
        );

        linearLayout.addView(debugPlacementButton);
        linearLayout.addView(settingsButton);


        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayoutParams.setMargins(0, 0, 0, (int) MNGUtils.convertDpToPixel(30, mContext));
        mContainerLayout.addView(linearLayout, linearLayoutParams);

        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) MNGUtils.convertDpToPixel(250, mContext));

        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Built like the base debug view's close button: 25 dp, top-right, 5 dp margin; here a tap
        // closes the whole menu, background included.
        MAdvertiseCloseButton closeButton = new MAdvertiseCloseButton(mContext, 25);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.setMargins(0, (int) MNGUtils.convertDpToPixel(5, mContext), (int) MNGUtils.convertDpToPixel(5, mContext), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        closeButton.setLayoutParams(lp);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
            }
        });

        mContainerLayout.addView(closeButton);
        // The panel is the only child of this view; the dimmed background lives in its own window.
        addView(mContainerLayout, containerLayoutParams);
    }

    /**
     * Called when click on Debug Placement button.
     */
    private void debugPlacementClickProcess() {
        // Removing the earlier instance first keeps only one placement window on screen; a new
        // view is always created rather than showing the old one again.
        if (mDebugView != null && mDebugView.isOnScreen()) {
            mDebugView.remove();
        }
        mDebugView = new MAdvertisePlacementDebugView(mContext, mPlacements);
        mDebugView.show();
        // Lets the next back key seen by this menu pass through without closing it.
        isOtherViewOnScreen = true;
    }

    private void getDrawOverlayPermission() {
        // The overlay settings screen for this package opens only when the context is an Activity,
        // with request code 1; nothing here calls show again, so the menu appears only on a later
        // show call after the user allows overlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            MNGDebugLog.d(TAG, "request Draw Overlay Permission");
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mContext.getPackageName()));

            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Called when click on Settings button.
     */
    private void settingsClickProcess() {
        // Same pattern as the placement button: drop the settings view still on screen, then build
        // and show a fresh one.
        if (mSettingsView != null && mSettingsView.isOnScreen()) {
            mSettingsView.remove();
        }
        mSettingsView = new MAdvertiseSettingsView(mContext);
        mSettingsView.show();
        isOtherViewOnScreen = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Example: after the settings view is opened, the first back key seen here clears the
            // flag and is passed on, and a second one removes the menu.
            if (isOtherViewOnScreen) {
                isOtherViewOnScreen = false;
                return super.dispatchKeyEvent(event);
            }
            remove();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean isOnScreen() {
        return isOnScreen;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isOnScreen = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Touches inside the panel's visible rectangle go through normal interception so its
        // buttons still work; any other touch closes the menu and is consumed.
        Rect r = new Rect();
        mContainerLayout.getGlobalVisibleRect(r);
        if (ev.getX() >= r.left &&
                ev.getX() <= r.right
                && ev.getY() <= r.bottom
                && ev.getY() >= r.top)
            return super.onInterceptTouchEvent(ev);

        else {
            this.remove();
            return true;
        }

    }

    public void remove() {
        // The window manager rejects removing a view it never added, so remove belongs after a
        // show that added both windows.
        mManager.removeView(this);
        mManager.removeView(mBackgroundView);
        isOnScreen = false;
    }


    public void show() {
        MNGDebugLog.d(TAG, "show");
        // From M on, the runtime overlay check decides; before M, the manifest permission check
        // does. Both branches then add the same two windows in the same order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(mContext)) {
                WindowManager.LayoutParams paramsBackground = new WindowManager.LayoutParams();

                // center the layout on the screen
                paramsBackground.gravity = Gravity.CENTER;
                paramsBackground.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                paramsBackground.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                paramsBackground.width = ViewGroup.LayoutParams.MATCH_PARENT;
                paramsBackground.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Only the background window is dimmed; the panel window keeps full opacity.
                paramsBackground.alpha = 0.5f;

                // add a new view to the Window
                mManager.addView(mBackgroundView, paramsBackground);

                // initialize a new window layout params object
                WindowManager.LayoutParams paramsForeground = new WindowManager.LayoutParams();

                // center the layout on the screen
                paramsForeground.gravity = Gravity.CENTER;
                paramsForeground.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                paramsForeground.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                // The panel window wraps its content and is centered; it is added after the
                // background, so it sits above it.
                paramsForeground.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                paramsForeground.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // add a new view to the Window
                mManager.addView(this, paramsForeground);
            } else {
                getDrawOverlayPermission();
            }
        } else {
            // Pre-M path: the same background and panel windows as the branch above.
            if (checkDrawOverlayPermission() == true) {
                WindowManager.LayoutParams paramsBackground = new WindowManager.LayoutParams();

                // center the layout on the screen
                paramsBackground.gravity = Gravity.CENTER;
                paramsBackground.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                paramsBackground.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                paramsBackground.width = ViewGroup.LayoutParams.MATCH_PARENT;
                paramsBackground.height = ViewGroup.LayoutParams.MATCH_PARENT;
                paramsBackground.alpha = 0.5f;

                // add a new view to the Window
                mManager.addView(mBackgroundView, paramsBackground);

                // initialize a new window layout params object
                WindowManager.LayoutParams paramsForeground = new WindowManager.LayoutParams();

                // center the layout on the screen
                paramsForeground.gravity = Gravity.CENTER;
                paramsForeground.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                paramsForeground.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                paramsForeground.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                paramsForeground.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // add a new view to the Window
                mManager.addView(this, paramsForeground);
            } else {
                // Without the manifest permission nothing is added, so isOnScreen stays false and
                // remove must not be called.
                MNGDebugLog.e(TAG,"missing <uses-permission android:name=\"android.permission.SYSTEM_ALERT_WINDOW\" /> in manifest.xml ");

            }
        }
    }
}

/*
 * Provides the shared behaviour of full-screen debug overlays: a subclass builds its content in
 * its own constructor, then show adds the view as a system-alert window and remove takes it off
 * again. The close button and the back key both lead to remove. When the context is an Activity
 * that was not already full screen, show turns full screen on and remove turns it back off. A view
 * should therefore be shown once and removed once.
 */
package com.soltebex.views;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.soltebex.util.MNGUtils;

/**
 * MAdvertiseBaseDebugView
 * Base View for all the debug view.
 */
public class MAdvertiseBaseDebugView extends RelativeLayout {

    /**
     * the Context used to build the views and the window manager
     */
    protected Context mContext;
    /**
     * WindowMangager manages the main window on a mobile phone screen
     */
    protected WindowManager mManager;
    /**
     * Sized and placed top-right with a 5 dp margin here, but not added to any layout; a subclass
     * such as the settings view adds it to its own content, where a tap calls remove.
     */
    protected MAdvertiseCloseButton mCloseButton;
    /**
     * True only when show found the Activity without FLAG_FULLSCREEN and set it, so remove clears
     * only a flag that show added and keeps one the Activity already had.
     */
    private boolean mClearFlag;
    /**
     * Set when the window manager attaches the view and cleared in remove, so callers can avoid
     * removing a view that is not shown.
     */
    private boolean isOnScreen;

    public MAdvertiseBaseDebugView(Context context) {
        super(context);
        this.mContext = context;

        mManager = MNGUtils.getWindowManager(this.mContext);
        mCloseButton = new MAdvertiseCloseButton(mContext, 25);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.setMargins(0, (int) MNGUtils.convertDpToPixel(5, mContext), (int) MNGUtils.convertDpToPixel(5, mContext), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mCloseButton.setLayoutParams(lp);
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key closes the overlay and is consumed, so the Activity underneath does not
        // also handle it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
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


    public void remove() {
        mManager.removeView(this);
        isOnScreen = false;

        // The cast is reached only when show set the flag, which happens only after its instanceof
        // Activity check.
        if (mClearFlag)
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public void show() {

        // From Android M on, overlays need the user's runtime permission; without it show adds
        // nothing and isOnScreen stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mContext)) {
            // initialize a new window layout params object
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

            // full screen layout, anchored to the top of the screen
            wmParams.gravity = Gravity.CENTER;
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            // This later assignment replaces the CENTER set above, so the window is anchored to
            // the top.
            wmParams.gravity = Gravity.TOP;

            // switch the activity to full screen, remembering whether it has to be cleared on remove
            if (mContext instanceof Activity) {
                Window window = ((Activity) mContext).getWindow();
                // Read before the flag is added: a non-fullscreen Activity gives 0 after masking,
                // so mClearFlag becomes true and remove will later clear the flag.
                mClearFlag = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            // add a new view to the Window
            mManager.addView(this, wmParams);
        }
    }
}

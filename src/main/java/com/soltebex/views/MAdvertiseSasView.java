/*
 * Reports to a listener once when the interstitial appears, and at most once when it goes away,
 * whether by the back key or by leaving the window. The listener is cleared before the disappear
 * callback runs, so a back press followed by detaching reports a single disappearance.
 */
package com.soltebex.views;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;

import com.smartadserver.android.library.SASInterstitialView;

public class MAdvertiseSasView extends SASInterstitialView {

    /**
     * Null once a disappearance has been reported; after that, both disappear paths skip the
     * callback.
     */
    private MAdvertiseSasListener listener;

    public interface MAdvertiseSasListener {
        void onInterstitialDisappear();

        void onInterstitialDidAppear();
    }

    public MAdvertiseSasView(Context context, MAdvertiseSasListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // On KitKat and older, the back key is swallowed and the listener is not called.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                return true;
            } else if (listener != null) {
                MAdvertiseSasListener tmpListener = listener;
                listener = null;
                tmpListener.onInterstitialDisappear();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onInterstitialDidAppear();
        }
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listener != null) {
            MAdvertiseSasListener tmpListener = listener;
            listener = null;
            tmpListener.onInterstitialDisappear();
        }
        super.onDetachedFromWindow();
    }
}

/*
 * A sashimi-style ad view that keeps its own paints for the background, app name, details text,
 * icon border and action button, and exposes their colors through theme getters and setters that
 * override MNGAFBaseSashimiView. A click goes from performClick through onActionButtonClicked to
 * the base onAdClicked, and then normal click handling runs. finish lets the base class clean up
 * first, then releases the icon bitmap once, guarded by a flag. Pushed-state changes for the
 * action button are posted to the UI thread of the Activity given as context, and each one
 * triggers a redraw.
 */
package com.soltebex.sdk.appsfire;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGBaseAdContainer;

public class MNGAFHimonoSashimiView extends MNGAFBaseSashimiView {

    static final String TAG = "MNGAFHimonoSashimiView";

    /**
     * Must be an Activity by the time setActionButtonState runs, because that method casts it.
     */
    Context m_context;

    Paint m_backgroundPaint = new Paint();
    TextPaint m_appNameTextPaint = new TextPaint();
    TextPaint m_appDetailsTextPaint = new TextPaint();
    Paint m_appIconBorderPaint = new Paint();
    Paint m_actionButtonNormalPaint = new Paint();
    TextPaint m_actionButtonTextPaint;
    Paint m_actionButtonPushedPaint = new Paint();
    BitmapDrawable m_deviceImage;
    BitmapDrawable m_blurredImage;
    BitmapDrawable m_screenshotImage;
    BitmapDrawable m_iconImage;
    BitmapDrawable m_roundMaskImage;
    BitmapDrawable mAdBadgeImage;

    boolean m_bAdIsLandscape;
    boolean m_bActionButtonPushed;
    boolean m_bFinished;
    boolean m_bSizeKnown;

    float m_fBlurRadius;
    int m_nViewWidth;
    int m_nViewHeight;
    int m_nTotalViewWidth;
    int m_nTotalViewHeight;
    int m_nViewX;
    int m_nViewY;
    int m_nViewHeightForFrac;
    AFAdSDKSashimiStyleMode m_styleMode;

    final float m_fIconHeightFraction = 0.72f;
    final float m_fTextHeightFraction = 0.75f;

    // The % of width that the badge will cover
    float m_fAdBadgeWidthFraction = 0.125f;

    /**
     * Constructor.
     *
     * @param context Context used by the view; kept for running work on the UI thread
     */
    public MNGAFHimonoSashimiView(Context context, MNGBaseAdContainer.ImpressionListener impressionListener, MNGAdResponse adResponse) {
        super(context, impressionListener, adResponse);

        // Store the context we will work with
        m_context = context;
    }

    @Override
    public void provideAssets(Bitmap adIconBitmap, Bitmap adScreenshotBitmap) {
        // Only forwards both bitmaps to the base class; nothing here assigns m_iconImage or
        // m_screenshotImage.
        super.provideAssets(adIconBitmap, adScreenshotBitmap);

    }

    @Override
    public void finish() {
        // The base cleanup runs on every call, before the flag check, so it repeats even when this
        // class's own cleanup is skipped.
        super.finish();

        // Second and later calls return here, so the icon bitmap is recycled at most once through
        // this method.
        if (m_bFinished) return;
        m_bFinished = true;

        // Recycle the icon image to free memory
        if (m_iconImage != null) {
            m_iconImage.getBitmap().recycle();
            // Clearing the field means it no longer points at the recycled bitmap.
            m_iconImage = null;
        }
    }

    @Override
    public AFAdSDKSashimiStyleMode getStyleMode() {
        return m_styleMode;
    }

    /**
     * Theme changers
     */
    @Override
    public int getContentBackgroundColor() {
        return m_backgroundPaint.getColor();
    }

    @Override
    public void setContentBackgroundColor(int nColor) {
        m_backgroundPaint.setColor(nColor);
    }

    @Override
    public int getTitleTextColor() {
        return m_appNameTextPaint.getColor();
    }

    @Override
    public void setTitleTextColor(int nColor) {
        m_appNameTextPaint.setColor(nColor);
    }

    @Override
    public int getTaglineTextColor() {
        return m_appDetailsTextPaint.getColor();
    }

    @Override
    public void setTaglineTextColor(int nColor) {
        m_appDetailsTextPaint.setColor(nColor);
    }

    @Override
    public int getCallToActionButtonColor(boolean bPushed) {
        // The flag picks which of the two button paints to read, so pushed and normal colors are
        // stored independently.
        return (bPushed ? m_actionButtonPushedPaint.getColor() : m_actionButtonNormalPaint.getColor());
    }

    @Override
    public void setCallToActionButtonColor(boolean bPushed, int nColor) {
        if (bPushed)
            m_actionButtonPushedPaint.setColor(nColor);
        else
            m_actionButtonNormalPaint.setColor(nColor);
    }

    @Override
    public int getIconBorderColor() {
        return m_appIconBorderPaint.getColor();
    }


    @Override
    public int getBlurOverlayColor() {
        // Returns a fixed value; setBlurOverlayColor below stores nothing, so the overlay color
        // cannot be changed through these two methods.
        return 0x4cffffff;
    }

    @Override
    public void setBlurOverlayColor(int nColor) {
    }

    @Override
    public float getBlurRadius() {
        return m_fBlurRadius;
    }

    @Override
    public boolean performClick() {
        // The ad click is reported first; super.performClick then runs any attached
        // OnClickListener and returns whether one was called.
        onActionButtonClicked();
        return super.performClick();
    }

    /**
     * Perform button click routines
     */
    void onActionButtonClicked() {
        onAdClicked();
    }

    /**
     * Switches the action button between its pushed and normal looks. The field write and
     * invalidate are posted with runOnUiThread, so they happen on the UI thread even when this is
     * called from another thread, and the redraw that invalidate schedules sees the new state.
     * Requires m_context to be an Activity; otherwise the cast throws ClassCastException.
     */
    void setActionButtonState(final boolean bPushed) {
        ((Activity)m_context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Handle actual button state change
		        m_bActionButtonPushed = bPushed;
		        invalidate();				
			}
		});
    }


}

/*
 * A sashimi-style ad view that holds per-element paints and typefaces and exposes their colors as
 * theme getters and setters overriding MNGAFBaseSashimiView. These cover the background, title,
 * category, tagline and price text, the price background, the action button in normal and pushed
 * states, and the icon border. finish runs the base cleanup, then, only once, recycles the icon,
 * screenshot and blurred bitmaps, skipping any that are null or already recycled.
 * onActionButtonClicked hands clicks to the base onAdClicked. setActionButtonState posts
 * pushed-state changes to the UI thread of the Activity given as context and requests a redraw.
 */
package com.soltebex.sdk.appsfire;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGBaseAdContainer;

public class MNGAFSashimiView extends MNGAFBaseSashimiView {

	static final String CLASS_TAG = "AFAdSDK.MNGAFSashimiView";

	/**
	 * Must be an Activity when setActionButtonState runs, because that method casts it.
	 */
	Context m_context;

	Paint m_backgroundPaint = new Paint();
	Paint m_actionButtonNormalPaint = new Paint();
	Paint m_actionButtonPushedPaint = new Paint();
	Paint m_adBadgePaint;
	Paint m_appIconBorderPaint = new Paint();
	Paint m_appPriceBackgroundPaint = new Paint();
	Paint m_blurOverlayPaint;
	TextPaint m_appNameTextPaint = new TextPaint();
	TextPaint m_appCategoryTextPaint = new TextPaint();
	TextPaint m_appPriceTextPaint = new TextPaint();
	TextPaint m_actionButtonTextPaint;
	TextPaint m_appDetailsTextPaint = new TextPaint();
	Typeface m_boldTypeface;
	Typeface m_blackTypeface;
	Typeface m_normalTypeface;
	BitmapDrawable m_deviceImage;
	BitmapDrawable m_blurredImage;
	BitmapDrawable m_screenshotImage;
	BitmapDrawable m_iconImage;
	BitmapDrawable m_roundMaskImage;
	BitmapDrawable m_adBadgeImage;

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
	 * @param context
	 *            Context used by the view; kept for running work on the UI
	 *            thread
	 */
	public MNGAFSashimiView(Context context, MNGBaseAdContainer.ImpressionListener impressionListener, MNGAdResponse adResponse) {
		super(context, impressionListener, adResponse);

		// Store the context we will work with
		m_context = context;
	}


	@Override
	public void provideAssets(Bitmap adIconBitmap, Bitmap adScreenshotBitmap) {
		// Only forwards both bitmaps to the base class; none of this class's image fields is set
		// here.
		super.provideAssets(adIconBitmap, adScreenshotBitmap);
	}
	

	@Override
	public void finish() {
		// The base cleanup runs on every call, even after this instance has finished.
		super.finish();

		// This guard makes the recycling below run at most once per instance.
		if (m_bFinished)
			return;
		m_bFinished = true;
		
			// Recycle the icon, screenshot and blurred images to free memory
			if (m_iconImage != null) {
				// A drawable with no bitmap, or whose bitmap was already recycled by another
				// holder, is skipped; in every case the field is still cleared below.
				if(m_iconImage.getBitmap() != null && !m_iconImage.getBitmap().isRecycled()){
					m_iconImage.getBitmap().recycle();
				}
				m_iconImage = null;
			}

			// Same null-and-recycled check as for the icon. Each of the three images is handled on
			// its own, so a missing one does not stop the others from being released.
			if (m_screenshotImage != null) {
				if(m_screenshotImage.getBitmap() != null && !m_screenshotImage.getBitmap().isRecycled()){
					m_screenshotImage.getBitmap().recycle();
				}

				
				m_screenshotImage = null;
			}

			if (m_blurredImage != null) {
				if(m_blurredImage.getBitmap() != null && !m_blurredImage.getBitmap().isRecycled()){
					m_blurredImage.getBitmap().recycle();
				}
				m_blurredImage = null;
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
	public int getCategoryTextColor() {
		return m_appCategoryTextPaint.getColor();
	}

	@Override
	public void setCategoryTextColor(int nColor) {
		m_appCategoryTextPaint.setColor(nColor);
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
	public int getPriceTextColor() {
		return m_appPriceTextPaint.getColor();
	}

	@Override
	public void setPriceTextColor(int nColor) {
		m_appPriceTextPaint.setColor(nColor);
	}

	@Override
	public int getPriceBackgroundColor() {
		return m_appPriceBackgroundPaint.getColor();
	}

	@Override
	public void setPriceBackgroundColor(int nColor) {
		m_appPriceBackgroundPaint.setColor(nColor);
	}

	@Override
	public int getCallToActionButtonColor(boolean bPushed) {
		// The flag chooses the paint, so the pushed and normal colors never overwrite each other.
		return (bPushed ? m_actionButtonPushedPaint.getColor()
				: m_actionButtonNormalPaint.getColor());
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
	public void setIconBorderColor(int nColor) {
		m_appIconBorderPaint.setColor(nColor);
		// LightingColorFilter multiplies each source RGB channel by the matching channel of nColor
		// divided by 255, then adds the add color 1, which raises only the blue channel by one.
		// For example, with nColor 0xFF336699 a white pixel drawn with this paint comes out as red
		// 0x33, green 0x66, blue 0x9A.
		m_appIconBorderPaint.setColorFilter(new LightingColorFilter(nColor, 1));
	}

	@Override
	public int getBlurOverlayColor() {
		// Returns a fixed value; setBlurOverlayColor below stores nothing, so callers cannot
		// change the overlay color through these methods.
		return 0x4cffffff;
	}

	@Override
	public void setBlurOverlayColor(int nColor) {
	}


	/**
	 * Perform button click routines
	 */
	void onActionButtonClicked() {
		// The click is passed straight to the base class, which decides what an ad click does.
		onAdClicked();
	}

	/**
	 * Switches the action button between its pushed and normal looks. The field write and
	 * invalidate are posted with runOnUiThread, so both happen on the UI thread even when this is
	 * called from another thread. Requires m_context to be an Activity; otherwise the cast throws
	 * ClassCastException.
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

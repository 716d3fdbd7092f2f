/*
 * Draws a round close control entirely in onDraw: a translucent dark filled circle, a light grey
 * ring a few pixels inside the edge, and a white cross over the middle third. Its size is fixed at
 * construction from a dp value, and onMeasure reports that square size whatever the parent allows.
 */
package com.soltebex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageButton;

import com.soltebex.util.MNGUtils;

/**
 * MAdvertiseCloseButton
 * Debug close button to close the debug view.
 */
public class MAdvertiseCloseButton extends ImageButton {

    /**
     * Common values for debug view
     */
    private final int STROKE_WIDTH = 3;
    /**
     * Side length in pixels of the square button, converted once from the dp size given to the
     * constructor.
     */
    private int mSizePix;
    private RectF mCloseOuterRect = new RectF();
    // colors
    private int mCloseCircleColor = Color.argb(150, 204, 204, 204);
    private int mCloseInnerBackgroundColor = Color.argb(200, 0, 0, 0);
    private int mMarkColor = Color.rgb(255, 255, 255);
    private Paint mCloseCirclePaint;
    private Paint mCloseInnerCirclePaint;
    private Paint mMarkPaint;

    /**
     * Constructor
     *
     * @param context : Should be an activity content to render.
     * @param size    : Button size.
     */
    public MAdvertiseCloseButton(Context context, int size) {
        super(context);
        mSizePix = (int) MNGUtils.convertDpToPixel(size, context);

        // remove background
        this.setBackgroundColor(0);

        mCloseCirclePaint = new Paint();
        mCloseCirclePaint.setStyle(android.graphics.Paint.Style.STROKE);
        mCloseCirclePaint.setColor(mCloseCircleColor);
        mCloseCirclePaint.setAntiAlias(true);
        mCloseCirclePaint.setStrokeWidth(STROKE_WIDTH);

        mCloseInnerCirclePaint = new Paint();
        mCloseInnerCirclePaint.setColor(mCloseInnerBackgroundColor);
        mCloseInnerCirclePaint.setAntiAlias(true);

        mMarkPaint = new Paint();
        mMarkPaint.setColor(mCloseCircleColor);
        mMarkPaint.setAntiAlias(true);
        mMarkPaint.setStyle(Paint.Style.FILL);
        mMarkPaint.setStrokeWidth(1);
        // This later call replaces the grey set above, so the cross is drawn in white.
        mMarkPaint.setColor(mMarkColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 75 px button the ring rectangle is (3,3)-(72,72), the fill radius is (75-3)/2 = 36
        // by integer division, and markGap is 25, so both strokes of the cross run between 25 and
        // 50 on each axis.
        mCloseOuterRect.set(3, 3, getWidth() - 3, getHeight() - 3);

        float scale = (getWidth() - STROKE_WIDTH) / 2;
        canvas.drawCircle((float) getWidth() / 2, (float) getHeight() / 2, scale, mCloseInnerCirclePaint);
        canvas.drawArc(mCloseOuterRect, 0, 360, false, mCloseCirclePaint);

        int markGap = getWidth() / 3;
        canvas.drawLine(markGap, markGap, markGap * 2, markGap * 2, mMarkPaint);
        canvas.drawLine(markGap * 2, markGap, markGap, markGap * 2, mMarkPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the button keeps mSizePix on both sides even when the
        // parent offers less space or asks for MATCH_PARENT.
        this.setMeasuredDimension(mSizePix, mSizePix);
    }
}

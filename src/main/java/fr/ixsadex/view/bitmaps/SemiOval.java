package fr.ixsadex.view.bitmaps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;

/**
 * Base for the arcs behind the ephemeris icon. strokeWidth is also the inset of the oval from the
 * bitmap edges.
 */
public abstract class SemiOval extends BitmapDrawer {

    protected int strokeWidth;

    /**
     * @param width image width
     * @param height image height
     * @param strokeWidth stroke width for circle path
     * @param color color of paint
     */
    SemiOval(int width, int height, int strokeWidth, @ColorRes int color) {
        super(width, height, color);
        this.strokeWidth = strokeWidth;
    }

    /**
     * @param canvas must draw here
     * @param paint paint setup and ready
     */
    abstract void drawArcCircle(Canvas canvas, Paint paint);

    @Override
    protected void drawBitmap(Canvas canvas, Paint paint) {
        this.drawArcCircle(canvas, paint);
    }

    /**
     * @param paint paint
     */
    @Override
    protected void setPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }
}

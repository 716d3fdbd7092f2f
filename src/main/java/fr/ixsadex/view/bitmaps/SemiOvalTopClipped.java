/*
 * Fills the same upper half-ellipse as SemiOvalTop, then erases it to the right of a fraction of
 * the width, so the filled part grows with that fraction.
 */
package fr.ixsadex.view.bitmaps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class SemiOvalTopClipped extends SemiOval {

    private final float percentClip;

    public SemiOvalTopClipped(int width, int height, int strokeWidth, int color, float percentClip) {
        super(width, height, strokeWidth, color);
        // Fractions outside 0 to 1 are rejected at construction, before any drawing. The bounds
        // themselves are accepted: 0 erases the whole shape and 1 erases nothing, since the
        // rectangle then has zero width.
        if (percentClip > 1f || percentClip < 0f) {
            throw new IllegalArgumentException("percentClip must be beetween 0 and 1");
        }
        this.percentClip = percentClip;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    void drawArcCircle(Canvas canvas, Paint paint) {
        int radius = strokeWidth;
        int rectHeight = this.height * 2;
        RectF oval = new RectF(radius, radius, this.width - (radius * 2), rectHeight + radius);
        canvas.drawArc(oval, 0 - 180, 180, true, paint);

        // CLEAR erases everything right of width * percentClip, leaving the filled part left of
        // the icon. For width 150 at 0.4, clearing starts at x = 60. The paint's transfer mode
        // is reset afterwards.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        float left = width * percentClip;
        int top = 0;
        int right = width;
        int bottom = height;

        canvas.drawRect(left, top, right, bottom, paint);
        paint.setXfermode(null);
    }

    @Override
    protected void setPaint(Paint paint) {
        // FILL replaces SemiOval's stroke setup, so the shape is solid rather than an outline.
        paint.setStyle(Paint.Style.FILL);
    }
}

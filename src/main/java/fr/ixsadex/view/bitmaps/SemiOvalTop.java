/*
 * Strokes the upper half of an ellipse with the stroke setup from SemiOval.
 */
package fr.ixsadex.view.bitmaps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.RequiresApi;

public class SemiOvalTop extends SemiOval {

    public SemiOvalTop(int width, int height, int strokeWidth, @ColorRes int color) {
        super(width, height, strokeWidth, color);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawArcCircle(Canvas canvas, Paint paint) {
        int radius = strokeWidth;
        // The oval is twice the bitmap height, so its centre falls at height + strokeWidth and
        // only its upper half lands in the bitmap.
        int rectHeight = this.height * 2;
        RectF oval = new RectF(radius, radius, this.width - (radius * 2), rectHeight + radius);
        canvas.drawArc(oval, 0 - 180, 180, true, paint);

    }
}

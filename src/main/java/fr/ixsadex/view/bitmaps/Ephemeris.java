/*
 * Draws a sun or moon course: a gray half-oval track, with the part already travelled filled in
 * the body's color, then the body's icon placed on the arc at the given progress. Subclasses
 * supply only the icon. BitmapDrawer.getBitmap calls setPaint and then drawBitmap on this drawer's
 * own canvas.
 */
package fr.ixsadex.view.bitmaps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import fr.ixsadex.R;
import fr.ixsadex.util.ViewUtils;
import fr.ixsadex.view.Geometry.Ellipse;

public abstract class Ephemeris extends BitmapDrawer {

    private int drawableSize;
    private int strokeWidth;
    private float progress;
    private int semiOvalW, semiOvalH, ovalDrawingOffset;
    private final SemiOvalTop semiOvalTop;
    private final SemiOvalTopClipped semiOvalClipped;

    Ephemeris (int width, int height, float progress, int colorOval) {
        super(width, height, colorOval);
        this.progress = progress;

        strokeWidth = 2;
        // The icon is half the height, and the track is inset by half an icon on the left, right
        // and top, so an icon centred on the arc stays inside the bitmap.
        drawableSize = Math.round(height * 0.5f);
        ovalDrawingOffset = drawableSize / 2;

        semiOvalW = width - ovalDrawingOffset * 2;
        semiOvalH = height - ovalDrawingOffset;

        semiOvalTop = new SemiOvalTop(semiOvalW, semiOvalH, strokeWidth, R.color.ephemeris_gray);
        semiOvalClipped = new SemiOvalTopClipped(semiOvalW, semiOvalH, strokeWidth, colorOval, progress);
    }

    private float getDrawableX() {
        return this.progress * semiOvalW;
    }

    private float getDrawableY() {

        float relX = getDrawableX() - (semiOvalW / 2);
        Ellipse ellipse = new Ellipse(semiOvalW / 2, semiOvalH);

        float y = ellipse.absoluteYForGivenX(relX);

        // For width 300 and height 100 the track is 250 by 75. Progress 0.2 then gives x 50, relX
        // -75 and y 60, so the icon's top edge sits at 75 - 60 + 2 = 17.
        float drawableY = (semiOvalH - y) + strokeWidth; // moins car le y se rajoute à l'offset

        return drawableY;

    }

    @Override
    protected void setPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    private Bitmap getStarBitmap() {
        return Bitmap.createScaledBitmap(
                ViewUtils.drawableToBitmap(getStarDrawable()), drawableSize, drawableSize, true
        );
    }

    protected abstract Drawable getStarDrawable();

    @Override
    protected void drawBitmap(Canvas canvas, Paint paint) {
        // Track and fill are drawn at half opacity and the icon fully opaque; the fill goes second
        // so it sits over the gray track.
        paint.setAlpha(128);
        canvas.drawBitmap(semiOvalTop.getBitmap(), ovalDrawingOffset, ovalDrawingOffset, paint);
        canvas.drawBitmap(semiOvalClipped.getBitmap(), ovalDrawingOffset, ovalDrawingOffset, paint);
        paint.setAlpha(255);
        canvas.drawBitmap(getStarBitmap(), getDrawableX(), getDrawableY(), paint);
    }
}

package fr.ixsadex.view.bitmaps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import fr.ixsadex.MeteoFranceApplication;

public abstract class BitmapDrawer {
    private final Paint paint;
    final int width;
    final int height;
    protected final Canvas canvas;
    protected final Bitmap bitmap;

    /**
     * @param width image width
     * @param height image height
     * @param color color of paint
     */
    BitmapDrawer(int width, int height, @ColorRes int color) {
        this.height = height;
        this.width = width;
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        this.canvas = new Canvas(this.bitmap);

        paint = new Paint();
        paint.setColor(ContextCompat.getColor(MeteoFranceApplication.getContext(), color));
        paint.setAntiAlias(true);
    }

    /**
     * @param canvas must draw here
     * @param paint paint setup and ready
     */
    protected abstract void drawBitmap(Canvas canvas, Paint paint);

    /**
     * @param paint paint
     */
    protected abstract void setPaint(Paint paint);

    /**
     * @return bitmap with his data
     */
    public Bitmap getBitmap() {
        // Each call reapplies the paint setup and draws again onto the same uncleared bitmap.
        // Paint state that setPaint does not reset carries over from earlier draws.
        this.setPaint(paint);
        this.drawBitmap(canvas, paint);
        return bitmap;
    }
}

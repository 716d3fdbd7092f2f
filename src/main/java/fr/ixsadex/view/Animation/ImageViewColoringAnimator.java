/*
 * Turns the view's drawable into a bitmap that the ImageView then shows. Once animate() runs, each
 * frame paints a disc of one color into that same bitmap, and the disc's radius grows with the
 * animation's fraction. The mask paint keeps the disc inside the image's opaque pixels, so the
 * image's outline is kept.
 */
package fr.ixsadex.view.Animation;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.ColorInt;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import fr.ixsadex.util.ViewUtils;

// Recolors the image's bitmap with a circle growing from its center
public class ImageViewColoringAnimator {
    private final int DEFAULT_ANIMATION_DURATION = 2000;
    private final float INTERPOLATOR_FACTOR = 1.5f;

    private int animationDuration;
    private ImageView imageView;
    private Canvas canvas;
    private Paint maskPaint;

    private Bitmap bitmap;

    /**
     * initializeDrawing must run first because it creates maskPaint, which setColor in the factory
     * then changes.
     */
    private ImageViewColoringAnimator(ImageView imageView) {
        this.imageView = imageView;
        this.initializeDrawing();
        this.animationDuration = DEFAULT_ANIMATION_DURATION;
    }

    public static ImageViewColoringAnimator fromImageViewAndColor(
                ImageView imageView, @ColorInt int color) {
        ImageViewColoringAnimator animator = new ImageViewColoringAnimator(imageView);
        animator.setColor(color);
        return animator;
    }

    private ValueAnimator.AnimatorUpdateListener getAnimatorListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            Point center = new Point(bitmap.getWidth() / 2, bitmap.getHeight() / 2);

            // The radius grows to half the larger side: a 200x100 bitmap at fraction 0.5 gives 200
            // / 2 * 0.5 = 50.
            private float getCurrentRadiusAnim(float ratio) {
                int maxDimen = Math.max(bitmap.getWidth(), bitmap.getHeight());
                return (maxDimen / 2) * ratio;
            }

            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // This draws straight into the displayed bitmap, so each frame's disc stays and
                // the next, larger one covers it.
                canvas.drawCircle(center.x, center.y,
                        getCurrentRadiusAnim(valueAnimator.getAnimatedFraction()),
                        maskPaint);
                // The bitmap changed in place, so the view must be told to redraw.
                imageView.invalidate();
            }
        };
    }

    private void initializeDrawing() {
        bitmap = ViewUtils.drawableToBitmap(this.imageView.getDrawable());
        // Showing this exact bitmap is what makes the canvas drawing below visible.
        this.imageView.setImageBitmap(bitmap);
        canvas = new Canvas(bitmap);
        maskPaint = new Paint();
        // SRC_IN paints only over pixels that are already opaque in the bitmap, so transparent
        // areas stay clear.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void animate() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(1, 100);
        // With factor 1.5 the fraction is time cubed, so at half the duration the radius is one
        // eighth of its maximum.
        valueAnimator.setInterpolator(
                new AccelerateInterpolator(INTERPOLATOR_FACTOR));
        valueAnimator.setDuration(animationDuration);
        valueAnimator.addUpdateListener(getAnimatorListener());
        valueAnimator.start();
    }

    public void setAnimationDuration(int milliseconds) {
        this.animationDuration = milliseconds;
    }

    public void setColor(@ColorInt int color) {
        maskPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

}

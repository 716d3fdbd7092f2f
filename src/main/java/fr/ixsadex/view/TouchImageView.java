/*
 * Provides an image view that zooms with a pinch and pans with a drag. A ScaleGestureDetector and
 * a GestureDetector both receive every touch. Each works on the shared mMatrix and mScale. On the
 * first pinch, startMatrix copies the fitted matrix and switches to MATRIX scale type; a double
 * tap returns to FIT_CENTER.
 */
package fr.ixsadex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that the user zooms with two fingers (1x to 4x) and pans with one; a double tap
 * resets it. The image starts fitted to the view.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    /**
     * This is the zoom relative to the fitted image. It always stays between 1 and MAX_SCALE.
     */
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor is clamped so that mScale * factor stays within 1 to 4. For
                // example, at mScale 3 a factor of 1.5 is cut to 4/3, which brings mScale to
                // exactly 4.
                float factor = Math.max(1f / mScale, Math.min(detector.getScaleFactor(), MAX_SCALE / mScale));
                mScale *= factor;
                // This must run before postScale, so the zoom applies to the matrix that is on
                // screen and not to a stale one.
                startMatrix();
                // Scaling around the focus point keeps the point between the fingers still.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is only allowed while zoomed in. At 1x the drag is consumed but moves
                // nothing.
                if (mScale > 1f) {
                    // The detector gives the distance from the last event to the new one, so the
                    // negative values move the image with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mScale = 1f;
                // Going back to FIT_CENTER lets the view compute its own matrix again. startMatrix
                // reloads mMatrix from it on the next pinch.
                setScaleType(ScaleType.FIT_CENTER);
                return true;
            }
        });
    }

    /** Switches from the fitted image to the matrix, keeping what is shown. */
    private void startMatrix() {
        // The current image matrix is copied only when leaving a fitted state, so repeated pinches
        // keep adding to mMatrix.
        if (getScaleType() != ScaleType.MATRIX) {
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a drag can happen in the same gesture.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of each gesture.
        return true;
    }
}

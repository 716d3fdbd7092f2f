/*
 * Clips the drawing of child views to a rounded rectangle the size of the layout. The corner
 * radius comes from the rounded XML attribute. onSizeChanged rebuilds the clip path for each new
 * size, and dispatchDraw applies it around the children's drawing.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import fr.ixsadex.R;

/**
 * Transforms the layout to have round corner
 *
 */
public class RoundCornerFrameLayout extends FrameLayout {

    private float cornerRadius = 0f;


    private final Path stencilPath = new Path();

    public RoundCornerFrameLayout(Context context) {
        this(context, null);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerFrameLayout, 0, 0);
        try {
            // getDimension returns pixels. Without the attribute the radius is 0 and the corners
            // stay square.
            cornerRadius = attributes.getDimension(R.styleable.RoundCornerFrameLayout_rounded, 0f);
        } finally {
            attributes.recycle();
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Saving and then restoring to this count keeps the clip from affecting anything drawn
        // after the children. The layout's own background is drawn before dispatchDraw, so it is
        // not clipped.
        int checkpoint = canvas.save();
        canvas.clipPath(stencilPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(checkpoint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        // For a 200 by 100 pixel view with radius 16, the path is the rectangle from 0,0 to
        // 200,100 with a 16 pixel arc at each corner.
        Rect bounds = new Rect(0, 0, w, h);
        RectF boundsF = new RectF(bounds);
        stencilPath.reset();
        stencilPath.addRoundRect(boundsF, cornerRadius, cornerRadius, Path.Direction.CW);
        stencilPath.close();
    }
}

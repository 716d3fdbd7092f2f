/*
 * A FrameLayout that sizes itself to a fixed width-to-height ratio taken from its styleable
 * attributes, 4:3 by default. It fits the largest box of that ratio inside the size it is offered.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import fr.ixsadex.R;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int mAspectRatioWidth;

    private int mAspectRatioHeight;

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        // Attributes are read by position: index 1 is the width part and index 0 the height part.
        mAspectRatioWidth = typedArray.getInt(1, 4);
        mAspectRatioHeight = typedArray.getInt(0, 3);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

        // A width of 400 and height of 500 at 4:3 gives 400 × 3 / 4 = 300, which fits, so the
        // result is 400 × 300. A width of 800 and height of 300 gives 600, too tall, so the width
        // shrinks to 300 × 4 / 3 = 400. Integer division rounds down.
        int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;

        int finalWidth;
        int finalHeight;

        if (calculatedHeight > originalHeight) {
            finalWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }

        // Measure modes are ignored: the parent measure runs with both sizes fixed as EXACTLY,
        // whatever mode was offered.
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}

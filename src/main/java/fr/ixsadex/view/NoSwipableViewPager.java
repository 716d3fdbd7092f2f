/*
 * Provides a ViewPager that ignores all touch. Its pages still change through setCurrentItem from
 * code.
 */
package fr.ixsadex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages change only from code (setCurrentItem), never by swiping.
 */
public class NoSwipableViewPager extends ViewPager {

    public NoSwipableViewPager(Context context) {
        super(context);
    }

    public NoSwipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager never takes touch away from its children, so the
        // children still get their taps.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pager consumes no touch itself, so the pager cannot be dragged to another page.
        return false;
    }
}

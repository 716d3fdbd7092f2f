/*
 * Installs an insets listener on an activity's decor view and classifies every insets pass it
 * sees. The listener field is static and shared by all activities, so the latest setter wins, and
 * passes that happen before it is set go unheard.
 */
package fr.ixsadex.utils;

import android.app.Activity;

/**
 * Detects the watch's screen shape from an activity's window insets: rectangular, round, or round
 * with a flat bottom edge (a "chin", as on the Moto 360, seen as a bottom inset). The listener hears
 * the shape once the window has its insets.
 */
public final class ShapeWear {

    public enum ScreenShape { ROUND, MOTO_ROUND, RECTANGLE, UNDETECTED }

    public interface OnShapeChangeListener {
        void shapeDetected(ScreenShape screenShape);
    }

    private static OnShapeChangeListener listener;

    private ShapeWear() {
    }

    public static void initShapeWear(Activity activity) {
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
            // For example, round insets with a bottom inset of 30 give MOTO_ROUND, a bottom of 0
            // gives ROUND, and non-round insets give RECTANGLE whatever the bottom.
            ScreenShape shape = !insets.isRound() ? ScreenShape.RECTANGLE
                    : insets.getSystemWindowInsetBottom() > 0 ? ScreenShape.MOTO_ROUND : ScreenShape.ROUND;
            if (listener != null) {
                listener.shapeDetected(shape);
            }
            return view.onApplyWindowInsets(insets);
        });
    }

    public static void setOnShapeChangeListener(OnShapeChangeListener onShapeChangeListener) {
        listener = onShapeChangeListener;
    }
}

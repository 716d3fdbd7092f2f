/*
 * Converts a size in dp to pixels using the density of the context's display.
 */
package fr.ixsadex.util;

import android.content.Context;

public final class MngUtils {

    private MngUtils() {
    }

    /**
     * Converts a size in dp to pixels for the screen density.
     */
    public static float convertDpToPixel(float dp, Context context) {
        // The result is not rounded: 10 dp at density 2.0 gives 20.0 px, and at density 1.5 gives
        // 15.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

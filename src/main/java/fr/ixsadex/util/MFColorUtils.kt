package fr.ixsadex.util

import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * Checks whether white has a contrast ratio above 1.5 against backgroundColor; the ratio runs from
 * 1 to 21.
 */
class MFColorUtils {

    /*
        A reference value of 1.5 makes possible to display the image contrast
    */
    fun isContrastAcceptable(backgroundColor: Int): Boolean = ColorUtils.calculateContrast(Color.WHITE, backgroundColor) > 1.5
}

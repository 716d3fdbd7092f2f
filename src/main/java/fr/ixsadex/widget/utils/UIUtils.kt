/*
 * Tints and rotates drawable resources into bitmaps for widget rendering, and triggers a refresh
 * of the three widget kinds. setVigiColorToDrawable paints a parsed color over a drawable's
 * visible pixels. rotateWindImage reads the Glance context and hands rotation to the Bitmap.rotate
 * extension. updateAllWidgets runs the three worker enqueues concurrently on the IO dispatcher.
 */
package fr.ixsadex.widget.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.Composable
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.glance.LocalContext
import fr.ixsadex.R
import fr.ixsadex.util.MFLog
import fr.ixsadex.widget.receiver.ForecastWidgetWorker
import fr.ixsadex.widget.receiver.ObservationWidgetWorker
import fr.ixsadex.widget.receiver.TodayForecastWidgetWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UIUtils {

    fun setVigiColorToDrawable(context: Context, vigiColor: String, resId: Int): Bitmap? {
        val drawable = AppCompatResources.getDrawable(context, resId)
        // Color.parseColor throws IllegalArgumentException on an unrecognized string, and it runs
        // before the null check on the drawable.
        val color = Color.parseColor(vigiColor)
        // SRC_ATOP keeps the drawable's own alpha, so only its opaque pixels take the color and
        // the shape stays intact.
        drawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
        return drawable?.toBitmap()
    }

    @Composable
    fun rotateWindImage(rotation: Int?): Bitmap? {
        val context = LocalContext.current
        val windIcon = AppCompatResources.getDrawable(context, R.drawable.wind_arrow)?.toBitmap()
        // A null rotation returns the bitmap unrotated, and a missing drawable yields null.
        return windIcon?.rotate(rotation?.toFloat())
    }

    /**
     * Helper method to notify All widgets of an update
     * @param context Context
     */
    suspend fun updateAllWidgets(context: Context, showLoading: Boolean = true) = withContext(Dispatchers.IO) {
        try {
            // Each enqueue runs in its own child coroutine so the three start concurrently, and
            // joinAll suspends until every one has finished.
            listOf(
                launch { ForecastWidgetWorker.enqueue(context, true) },
                launch { TodayForecastWidgetWorker.enqueue(context, true) },
                launch { ObservationWidgetWorker.enqueue(context, true) }
            ).joinAll()
        } catch (e: Throwable) {
            MFLog.d("Update all widgets failed : " + e.localizedMessage)
        }
    }
}

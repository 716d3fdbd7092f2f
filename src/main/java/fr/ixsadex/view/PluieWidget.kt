/*
 * Shows a rain tile: it asks RainManager for rain at a coordinate and, through its callback,
 * either fills the tile or reports that there is none. On a usable result, refreshView writes the
 * start and end times of the forecast window and colours up to nine time-slot views from each
 * interval's value. On an error with no value, the tile is disabled and the onNoRain hook runs so
 * the owner can react.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import fr.ixsadex.R
import fr.ixsadex.bean.PluieResult
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.manager.RainManager
import fr.ixsadex.util.MFDateUtils
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.WeatherUtils
import fr.ixsadex.view.base.ATileLayout
import java.util.TimeZone

class PluieWidget
        (context: Context,
         attrs: AttributeSet? = null,
         defStyleAttr: Int = 0)
    : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {

    // Called when the rain request fails without a value; the default does nothing.
    var onNoRain: () -> Unit = {}

    fun searchPluie(lat: Double?, lon: Double?) {
        // Both coordinates must be non-null, because the !! operators throw before any request is
        // made. The callback handles value and error separately, so a result carrying both, or
        // neither, changes nothing on the tile.
        RainManager().getRain(lat!!, lon!!) { result ->
            result.value?.let {
                if (result.error != null) return@let
                isEnabled = true
                refreshView(it)
            }
            result.error?.let {
                if (result.value != null) return@let
                isEnabled = false
                onNoRain.invoke()
                MFLog.e("RAIN ERORR ${it.message}")
            }
        }
    }

    override fun onSingleClick() {
    }

    private fun refreshView(data: PluieResult) {
        data.intervalles?.let {
            // With an empty list, the time labels keep their previous text and no slot is
            // recoloured; a null list skips the whole method.
            if (it.isNotEmpty()) {
                // The first interval's date becomes the start label, formatted with the
                // rain-specific variant. The last interval's date becomes the end label, and both
                // use the result's time zone.
                val date = it[0].date
                findViewById<TextView>(R.id.time_begin_rain).text =
                        MFDateUtils.formatHoursTimeStampFixRain(
                                date, TimeZone.getTimeZone(data.timezone))
                val date2 = it[it.size - 1].date
                findViewById<TextView>(R.id.time_end_rain).text =
                        MFDateUtils.formatHoursTimeStamp(
                                date2, TimeZone.getTimeZone(data.timezone))
            }
            // Each interval colours its own time slot; intervals beyond the ninth are ignored
            for (i in it.indices) {
                // A missing or non-numeric value becomes 0 before a colour is chosen, e.g. "3"
                // gives 3 and "x" gives 0.
                val id: Int = it[i].value?.toIntOrNull() ?: 0
                when (i) {
                    0 -> findViewById<LinearLayout>(R.id.view5min).setBackgroundResource(WeatherUtils.getPluieColor(id))
                    1 -> findViewById<LinearLayout>(R.id.view10min).setBackgroundResource(WeatherUtils.getPluieColor(id))
                    2 -> findViewById<LinearLayout>(R.id.view15min).setBackgroundResource(WeatherUtils.getPluieColor(id))
                    3 -> findViewById<LinearLayout>(R.id.view20min).setBackgroundResource(WeatherUtils.getPluieColor(id))
                    4 -> findViewById<LinearLayout>(R.id.view25min).setBackgroundResource(WeatherUtils.getPluieColor(id))
                    5 -> findViewById<LinearLayout>(R.id.view30min).setBackgroundResource(WeatherUtils.getPluieColor(id))
                    6 -> findViewById<LinearLayout>(R.id.view40min).setBackgroundResource(WeatherUtils.getPluieColor(id))
                    7 -> findViewById<LinearLayout>(R.id.view50min).setBackgroundResource(WeatherUtils.getPluieColor(id))
                    8 -> findViewById<LinearLayout>(R.id.view60min).setBackgroundResource(WeatherUtils.getPluieColor(id))
                }
            }
        }
    }

    override fun getTitle() = R.string.tile_pluie_label

    override fun getIconTitle() = TileType.PLUIE.icon

    override fun getLayoutResId() = R.layout.view_rain_tile

    override fun getTileType(): TileType = TileType.PLUIE

    override fun getTileHeight() = if (ViewUtils.isTablet(context))
        R.dimen.tile_rain_tab else R.dimen.tile_rain
}

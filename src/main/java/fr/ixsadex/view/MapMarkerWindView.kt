/*
 * Inflates a map marker that shows wind direction as a drawable level and wind speed as formatted
 * HTML text. setWind fills both from one forecast and can be called again to refresh the marker.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import fr.ixsadex.R
import fr.ixsadex.rest.wsft.model.Forecast
import fr.ixsadex.util.msToKmh
import fr.ixsadex.util.toStringOrEmpty
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.WeatherUtils
import kotlinx.android.synthetic.main.map_forecast_wind_marker_view.view.*
import kotlin.math.roundToInt

class MapMarkerWindView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.map_forecast_wind_marker_view, this)
    }

    fun setWind(forecast: Forecast) {
        with(forecast) {
            windIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.wind_icon))
            // The drawable is set fresh just above, and this marker uses its level to show the
            // cardinal direction taken from the forecast's direction text.
            windIcon.drawable.level = WeatherUtils.getCardinalLevel(wind.direction.toStringOrEmpty())
            // Speed is converted from m/s with msToKmh and then rounded; a null speed becomes an
            // empty string instead of failing.
            speed.text = ViewUtils.formatToHtml(context.getString(R.string.speed_wind), wind.speed?.msToKmh()?.roundToInt().toStringOrEmpty())
        }
    }
}

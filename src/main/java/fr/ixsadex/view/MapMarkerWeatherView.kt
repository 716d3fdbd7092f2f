/*
 * Inflates a small map marker that shows one forecast's weather icon and rounded temperature.
 * setWeather must be called after construction to fill it.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import fr.ixsadex.R
import fr.ixsadex.bean.enums.WeatherPictoType
import fr.ixsadex.rest.wsft.model.Forecast
import kotlinx.android.synthetic.main.map_forecast_weather_marker_view.view.*
import kotlin.math.roundToInt

class MapMarkerWeatherView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.map_forecast_weather_marker_view, this)
    }

    fun setWeather(forecast: Forecast) {
        with(forecast) {
            weatherIcon.setImageResource(WeatherPictoType.getByWsftCode(weather.icon).icon)
            // The temperature is rounded before formatting with the temperature string, e.g. 12.5
            // becomes 13.
            temp.text = String.format(context.getString(R.string.temperature), temperature.value?.roundToInt())
        }
    }
}

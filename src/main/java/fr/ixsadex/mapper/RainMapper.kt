/*
 * Converts a WSFT rain response into a PluieResult that holds the timezone and one interval bean
 * per forecast entry, with times and intensities stored as strings.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.PluieIntervallleBean
import fr.ixsadex.bean.PluieResult
import fr.ixsadex.rest.wsft.model.RainForecast
import fr.ixsadex.rest.wsft.model.WSFTRain

class RainMapper : Mapper<WSFTRain, PluieResult> {
    override fun map(input: WSFTRain): PluieResult {
        return PluieResult().also {
            it.timezone = input.properties.timezone
            val forecasts = input.properties.forecast
            // When forecast is null, intervalles is not assigned and keeps whatever PluieResult
            // sets by default.
            if (forecasts != null) {
                it.intervalles = mapIntervalles(forecasts)
            }
        }
    }

    /**
     * Map a list of [RainForecast] to a DataRest list of [PluieIntervallleBean].
     */
    private fun mapIntervalles(forecasts: List<RainForecast>) = forecasts.map {
        // For example, a time of 1700000000 seconds becomes the date string "1700000000000", and
        // the intensity is stored as its toString text.
        PluieIntervallleBean().also { pluieIntervallleBean ->
            pluieIntervallleBean.date = (it.time * 1000).toString() // convert EpochSeconds to timestamp (milliseconds)
            pluieIntervallleBean.value = it.rain_intensity.toString()
        }
    }
}

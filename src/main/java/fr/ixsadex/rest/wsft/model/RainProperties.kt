/*
 * Pairs a timezone string with an optional list of rain forecasts, null when absent.
 */
package fr.ixsadex.rest.wsft.model

data class RainProperties(
    val timezone: String,
    val forecast: List<RainForecast>? = null
)

/*
 * Pairs a time value with a rain intensity; neither may be null.
 */
package fr.ixsadex.rest.wsft.model

data class RainForecast(val time: Long, val rain_intensity: Int)

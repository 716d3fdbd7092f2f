/*
 * Immutable current conditions at a lat/lon point; only temperature may be null.
 */
package fr.ixsadex.bean

import java.util.Calendar

data class CurrentForecast (val lat: Double, val lon: Double, val updatedOn: Calendar, val temperature: Float?, val wind: CurrentWind, val weather: Weather)

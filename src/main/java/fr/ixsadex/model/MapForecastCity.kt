/*
 * Holds one city's forecast-map position; latLng builds a new Maps LatLng from lat and lon on
 * every read.
 */
package fr.ixsadex.model

import com.google.android.gms.maps.model.LatLng

data class MapForecastCity(
  private val name: String,
  private val indicatif: String,
  private val dpt: String,
  private val lat: Double,
  private val lon: Double
) {

  val latLng: LatLng
    get() = LatLng(lat, lon)
}

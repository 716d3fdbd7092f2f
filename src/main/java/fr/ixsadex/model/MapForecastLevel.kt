/*
 * Pairs a map level and its maximum zoom, read from JSON key zoom_max, with that level's cities.
 */
package fr.ixsadex.model

import com.google.gson.annotations.SerializedName

data class MapForecastLevel(
  val level : Int,
  @SerializedName("zoom_max") val zoom : Float,
  val cities : List<MapForecastCity>
) {
}

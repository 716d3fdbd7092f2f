/*
 * Gson fills seaForecasts from the JSON catalog array of SeaForecast entries.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WSFTSeaForecast(
    @SerializedName("catalog")
    val seaForecasts: List<SeaForecast>
)

package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 * Data class reifying forecasts metadata and their location
 *
 * @property updateTime Last update time
 * @property type Response type
 * @property geometry Geometry instance from the GeoJSON-like format
 * @property properties Forecast properties
 */
data class WSFTForecastV2(
    @SerializedName("update_time") val updateTime: Long?,
    val type: String?,
    val geometry: Geometry?,
    val properties: ForecastProperties?
)

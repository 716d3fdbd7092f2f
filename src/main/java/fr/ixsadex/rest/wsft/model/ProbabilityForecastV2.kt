/*
 * A flat forecast step: each hazard is its own nullable field under a snake_case key, instead of
 * nested rain and snow objects.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class ProbabilityForecastV2(
    val time: Long,
    @SerializedName("rain_hazard_3h") val rainHazard3h: Int?,
    @SerializedName("rain_hazard_6h") val rainHazard6h: Int?,
    @SerializedName("snow_hazard_3h") val snowHazard3h: Int?,
    @SerializedName("snow_hazard_6h") val snowHazard6h: Int?,
    @SerializedName("freezing_hazard") val freezingHazard: Int?,
    @SerializedName("storm_hazard") val stormHazard: Int?
)

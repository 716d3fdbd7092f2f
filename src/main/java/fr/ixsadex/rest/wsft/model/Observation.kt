/*
 * Holds a current observation from JSON; the key T fills temperature, which may be null.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class Observation(
    @SerializedName("T")
    val temperature: Float?,
    val wind: CurrentWind,
    val weather: Weather,
)

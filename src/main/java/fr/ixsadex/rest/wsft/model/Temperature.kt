/*
 * Nullable temperature value and wind chill, the latter read from the windchill key.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class Temperature(
    val value: Float?,
    @SerializedName("windchill")
    val windChill: Float?
)

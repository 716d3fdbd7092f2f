/*
 * Holds precipitation totals; the 24h key, not a valid Kotlin name, fills cumul24H.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class Precipitation(
    @SerializedName("24h")
    val cumul24H: Float?,
)

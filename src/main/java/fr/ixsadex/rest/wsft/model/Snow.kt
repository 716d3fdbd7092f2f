/*
 * Snow amounts read from the JSON keys 1h, 3h, 6h, 12h and 24h, each nullable so that any of them
 * can be absent.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class Snow(
    @SerializedName("1h")
    val cumul1H: Float?,
    @SerializedName("3h")
    val cumul3H: Float?,
    @SerializedName("6h")
    val cumul6H: Float?,
    @SerializedName("12h")
    val cumul12H: Float?,
    @SerializedName("24h")
    val cumul24H: Float?
)

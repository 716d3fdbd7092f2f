/*
 * Rain totals over 1 to 24 hours from keys such as 1h; absent keys stay null.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class Rain(
    @SerializedName("1h" ) val cumul1H: Float?,
    @SerializedName("3h" ) val cumul3H: Float?,
    @SerializedName("6h" ) val cumul6H: Float?,
    @SerializedName("12h" )val cumul12H: Float?,
    @SerializedName("24h") val cumul24H: Float?,
)

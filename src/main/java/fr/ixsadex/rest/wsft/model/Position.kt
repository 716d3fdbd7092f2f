/*
 * Holds location data read by Gson from JSON, with two snake_case keys renamed.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 * Both flags arrive as Int, not Boolean, and only the correctly spelled rain key is read here.
 */
data class Position(
    val lat: Double,
    val lon: Double,
    val alti: Int?,
    val name: String,
    val country: String,
    val dept: String?,
    @SerializedName("rain_product_available")
    val hasRain: Int,
    val timezone: String,
    val insee: String,
    @SerializedName("bulletin_cote")
    val hasSeaBulletin: Int,
)

package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 * Each annotation must match its JSON key letter for letter; the rain key is the one Position
 * reads, and its misspelled form is still read.
 */
data class MetaDataProperties(
    val altitude: Int?,
    val name: String,
    val country: String,
    @SerializedName("french_department")
    val dpt: String?,
    @SerializedName("rain_product_available", alternate = ["rain_product_availble"])
     val rain: Int?,
    val timezone: String,
    @SerializedName("zone_vigi1")
    val zoneVigi1: String?,
    @SerializedName("zone_vigi2")
    val zoneVigi2: String?,
    @SerializedName("zone_vigi3")
    val zoneVigi3: String?,
    val id: String?,
)

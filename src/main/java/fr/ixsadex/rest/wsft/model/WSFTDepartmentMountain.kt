package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 * Data class containing departments and mountains info
 *
 * @property num Unique identifier for a department
 * @property name Department name
 * @property massifs List of mountains as [WSFTMassif] instance
 */
data class WSFTDepartmentMountain(
    @SerializedName("numero") val num: String,
    @SerializedName("nom")val name: String,
    val massifs: List<WSFTMassif>
)

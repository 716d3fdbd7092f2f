/*
 * Holds a mountain as Gson reads it, mapping the nom and departements keys.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class Mountain(
    val id: String,
    @SerializedName("nom")
    val name: String,
    @SerializedName("departements")
    val departments: List<WSFTDepartmentMountain>,
)

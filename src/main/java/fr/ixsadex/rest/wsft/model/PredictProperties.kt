/*
 * Place details parsed by Gson, mapping snake_case JSON keys to fields; a missing predict_hazard
 * leaves the hazard list null.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class PredictProperties(
    val altitude: Long,
    val name: String,
    val country: String,
    @SerializedName("french_department") val frenchDepartment: String,
    val timezone: String,
    @SerializedName("predict_hazard") val predictHazard: List<PredictHazard>? = null
)

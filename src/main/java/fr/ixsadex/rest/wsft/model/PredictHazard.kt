/*
 * Holds one forecast hazard as read by Gson, pairing hazard and level ids with their descriptions.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 * The time field stays a raw String, since nothing here parses it.
 */
data class PredictHazard(
    val time: String,
    @SerializedName("hazard_id")
    val hazardID: Int,
    @SerializedName("hazard_description")
    val hazardDescription: String,
    @SerializedName("hazard_level_id")
    val hazardLevelID: Int,
    @SerializedName("hazard_level_description")
    val hazardLevelDescription: String,
)

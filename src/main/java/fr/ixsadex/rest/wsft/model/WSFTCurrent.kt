/*
 * Current observation together with its position and the updated_on value, which is stored as a
 * Long.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WSFTCurrent(
    val position: Position,
    @SerializedName("updated_on")
    val updatedOn: Long,
    val observation: Observation
)

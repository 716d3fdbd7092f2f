/*
 * Gson model of one bulletin; idBulletin reads the JSON key IdBulletin, and image accepts any JSON
 * value.
 */
package fr.ixsadex.rest.model

import com.google.gson.annotations.SerializedName

data class Info (
    val dateDeFin: String,
    val texte: String,
    val image: Any?,
    val titre: String,
    val dateProduction: String,
    @SerializedName("IdBulletin") val idBulletin: String
)

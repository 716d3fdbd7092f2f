/*
 * Gson model with the same fields as Info, plus a popup flag and a url; idBulletin is read from
 * the key IdBulletin.
 */
package fr.ixsadex.rest.model

import com.google.gson.annotations.SerializedName

data class InfoTechResponse (
    val dateDeFin: String,
    val texte: String,
    val image: Any?,
    val titre: String,
    val dateProduction: String,
    @SerializedName("IdBulletin") val idBulletin: String,
    val popup: Boolean,
    val url: String
)

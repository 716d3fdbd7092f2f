/*
 * Holds one special bulletin entry. Its popup, url and type fields are var, so they can be
 * reassigned after construction.
 */
package fr.ixsadex.rest.wsft.model

import java.util.Date

data class InfoSpe(
    val dateDeFin: Date,
    val texte: String,
    val image: List<String>,
    val titre: String,
    val dateProduction: Date,
    val idBulletin: String,
    var popup: Boolean?,
    var url: String?,
    var type: String
)

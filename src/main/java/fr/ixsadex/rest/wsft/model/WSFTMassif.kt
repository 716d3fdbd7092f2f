/*
 * Gson-mapped massif record; the JSON keys nom and entete fill name and fileName.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WSFTMassif(
    val id: Int,
    @SerializedName("nom")
    val name: String,
    val numDept: String,
    @SerializedName("entete")
    val fileName: String,
    val altiMin: Int,
    val altiMax: Int
)

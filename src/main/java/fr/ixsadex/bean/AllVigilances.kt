/*
 * Holds one vigilance bulletin that Gson fills from the JSON keys given in each @SerializedName,
 * and it is Serializable. Dates are Long values and couleurMax is an Int. echeance is lateinit, so
 * reading it before it is set throws.
 */
package fr.ixsadex.bean

import com.google.gson.annotations.SerializedName

import fr.ixsadex.rest.wsft.model.PhenomenonMaxColor

import java.io.Serializable

class AllVigilances : Serializable {
    @SerializedName("commentaire")
    var commentaire: String? = null

    @SerializedName("conseil")
    var conseil: String? = null

    @JvmField
    @SerializedName("couleurMax")
    var couleurMax: Int = 0

    @JvmField
    @SerializedName("dateDebut")
    var dateDebut: Long = 0

    @JvmField
    @SerializedName("dateEmission")
    var dateEmission: Long = 0

    @JvmField
    @SerializedName("dateFin")
    var dateFin: Long = 0

    @SerializedName("echeance")
    lateinit var echeance: String

    @JvmField
    @SerializedName("phenomenons_items")
    var phenomenonsItems: List<PhenomenonMaxColor>? = null
}

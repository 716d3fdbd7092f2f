/*
 * Links nullable consequence text to a phenomenon id and that phenomenon's max color id.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WarningConsequence(

    @SerializedName("phenomenon_id")
    val phenomenonId:Int,

    @SerializedName("phenomenon_max_color_id")
    val phenomenoMaxColorId:Int,

    @SerializedName("text_consequence")
    val textConsequence: String?
)

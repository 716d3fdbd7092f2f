/*
 * Assigns one max color id to a whole list of domain ids.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WSFTWarningMaxColorList(
    @SerializedName("list_domain_id")
    val domains:List<String>,

    @SerializedName("max_color_id")
    val maxColorId:Int
)

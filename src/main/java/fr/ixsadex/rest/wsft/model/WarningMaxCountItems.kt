/*
 * Pairs a color id with a count and a text_count string, all read by Gson.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WarningMaxCountItems(

    @SerializedName("color_id")
    val colorId:Int,

    val count:Int,

    @SerializedName("text_count")
    val textCount:String
)

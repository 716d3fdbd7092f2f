/*
 * Holds one domain's full warning as read by Gson, which maps each @SerializedName key onto its
 * property and matches unannotated ones like timelaps by name.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 * Advices, consequences and both comment blocks are nullable; the other lists are not.
 */
data class WSFTWarningFull(

    @SerializedName("update_time")
    val updateTime:Long,

    @SerializedName("end_validity_time")
    val endValidityTime:Long,

    @SerializedName("domain_id")
    val domain:String,

    @SerializedName("color_max")
    val maxColorId:Int,

    val timelaps:List<WarningTimelaps>,

    @SerializedName("phenomenons_items")
    val phenomenonsItems:List<PhenomenonMaxColor>,

    val advices:List<WarningAdvice>?,
    val consequences:List<WarningConsequence>?,

    @SerializedName("max_count_items")
    val maxCountItems:List<WarningMaxCountItems>,

    val comments: WarningComments?,

    @SerializedName("text_avalanche")
    val textAvalanche:WarningComments?,
)

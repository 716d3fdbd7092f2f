/*
 * Groups text bloc items under a time window whose begin and end may each be null.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WarningComments (

    @SerializedName("begin_time")
    val beginTime:Long?,

    @SerializedName("end_time")
    val endTime:Long?,

    @SerializedName("text_bloc_item")
    val textBlocItems:List<WarningTextBlocItem>
)

/*
 * One timed warning step: a begin time and a color id.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WarningTimelapsItem (
        @SerializedName("begin_time")
        val beginTime: Long,
        @SerializedName("color_id")
        val colorId: Int
)

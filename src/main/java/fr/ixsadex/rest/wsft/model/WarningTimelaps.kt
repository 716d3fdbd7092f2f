/*
 * Gson model pairing a phenomenon id with its list of timed warning items.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WarningTimelaps (
        @SerializedName("phenomenon_id")
        val phenomenonId: Int,
        @SerializedName("timelaps_items")
        val timelapsItems: List<WarningTimelapsItem>
)

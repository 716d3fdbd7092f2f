/*
 * Pairs a phenomenon id with its maximum color id, both read from snake_case keys.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class PhenomenonMaxColor(
    @SerializedName("phenomenon_id")
    val phenomenonId: Int,
    @SerializedName("phenomenon_max_color_id")
    val phenomenoMaxColorId: Int,
)

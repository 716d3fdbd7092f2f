/*
 * Reads domain_id and max_color_id; domainId can be reassigned after parsing, maxColorId cannot.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class SubdomainMaxColor(
    @SerializedName("domain_id")
    var domainId: String,
    @SerializedName("max_color_id")
    val maxColorId: Int
)

/*
 * Pairs a domain with its highest warning color id, plus per-subdomain maxima that may be null.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WSFTWarningMaxColor(
    @SerializedName("domain_id")
    val domain: String,

    @SerializedName("max_color_id")
    val maxColorId:Int,

    @SerializedName("subdomains_max_color")
    val subdomainsMaxColors: List<SubdomainMaxColor>?
)

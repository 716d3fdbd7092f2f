/*
 * Links the domain_id key, read into domain, to that domain's list of per-phenomenon maximum
 * colors.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class SubdomainCurrentPhenomenon(
    @SerializedName("domain_id")
    val domain: String,
    @SerializedName("phenomenons_max_color")
    val phenomenonsMaxColor: List<PhenomenonMaxColor>
)

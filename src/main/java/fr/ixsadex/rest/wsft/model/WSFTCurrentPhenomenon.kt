package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 * Data class containing current phenomenon info
 *
 * @property updateTime Last update time
 * @property endValidityTime End validity time
 * @property domain Phenomenon domain
 * @property phenomenoMaxColor List of phenomenon max color model instances
 * @property subdomains List of subdomains included within that general phenomenon
 */
data class WSFTCurrentPhenomenon(
    @SerializedName("update_time") val updateTime: Long,
    @SerializedName("end_validity_time") val endValidityTime: Long,
    @SerializedName("domain_id") val domain : String,
    @SerializedName("phenomenons_max_colors") val phenomenoMaxColor: List<PhenomenonMaxColor>,
    @SerializedName("subdomains_phenomenons_max_color") val subdomains: List<SubdomainCurrentPhenomenon>?
)

/*
 * Pairs a basePath string with the list of Mountain entries.
 */
package fr.ixsadex.rest.wsft.model

data class WSFTMountains(
    val basePath: String,
    val mountains: List<Mountain>
)

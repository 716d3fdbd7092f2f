/*
 * Labelled group of sea reports; the report list may be null.
 */
package fr.ixsadex.rest.wsft.model

data class SeaSpecialReport(
    val label: String,
    val reports: List<SeaReport>?
)

/*
 * One sea report entry with a numeric id, a label and a file name.
 */
package fr.ixsadex.rest.wsft.model

data class SeaReport(
    val id: Int,
    val label: String,
    val file: String
)

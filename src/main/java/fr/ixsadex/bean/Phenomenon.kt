/*
 * An id and label pair, compared on both by data-class equality.
 */
package fr.ixsadex.bean

data class Phenomenon(
    val id: Int,
    val label: String
)

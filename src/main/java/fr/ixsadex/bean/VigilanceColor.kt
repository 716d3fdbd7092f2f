/*
 * Describes one vigilance color by its integer id, Float level, name and hexaCode string.
 */
package fr.ixsadex.bean

data class VigilanceColor(
    val id: Int,
    val level: Float,
    val name: String,
    val hexaCode: String
)

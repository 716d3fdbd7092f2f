/*
 * Vigilance colour entry tying an id and float level to a name and hexaCode.
 */
package fr.ixsadex.rest.wsft.model

data class WSFTVigilanceColor(
    val id: Int,
    val level: Float,
    val name: String,
    val hexaCode: String
)

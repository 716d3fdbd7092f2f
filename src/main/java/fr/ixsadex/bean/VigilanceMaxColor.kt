/*
 * Pairs a list of domain strings with a single Int maxColor value for the whole list.
 */
package fr.ixsadex.bean

data class VigilanceMaxColor(
    val domains: List<String>,
    val maxColor: Int
)

/*
 * Holds an icon string and a description string, either of which may be null.
 */
package fr.ixsadex.bean

data class Weather(
    val icon: String?,
    val description: String?
)

/*
 * Wind speed, gust, direction and icon, all nullable when absent.
 */
package fr.ixsadex.rest.wsft.model

data class Wind(
        val speed: Int?,
        val gust: Int?,
        val direction: Int?,
        val icon: String?
)

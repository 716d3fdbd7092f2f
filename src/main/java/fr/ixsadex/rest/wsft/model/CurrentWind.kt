/*
 * Holds current wind speed, direction and icon, each nullable so any may be absent.
 */
package fr.ixsadex.rest.wsft.model

data class CurrentWind(
        val speed: Float?,
        val direction: Int?,
        val icon: String?
)

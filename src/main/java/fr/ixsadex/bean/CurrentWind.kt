/*
 * Wind speed, direction and icon, each nullable, compared by value.
 */
package fr.ixsadex.bean

data class CurrentWind (val speed: Float?, val direction: Int?, val icon: String?)

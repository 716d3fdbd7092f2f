package fr.ixsadex.util

/**
 * A place's position in degrees.
 */
data class Pos(val lat: Double, val lon: Double)

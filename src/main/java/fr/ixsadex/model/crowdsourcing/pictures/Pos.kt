/*
 * toLocation gives a Location with provider "picture" and only latitude and longitude set.
 */
package fr.ixsadex.model.crowdsourcing.pictures

import android.location.Location

/**
 * Where a picture was taken, in degrees.
 */
data class Pos(val lat: Double, val lon: Double) {
    fun toLocation() = Location("picture").also {
        it.latitude = lat
        it.longitude = lon
    }
}

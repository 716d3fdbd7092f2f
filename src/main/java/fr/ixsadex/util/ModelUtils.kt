/*
 * Builds Pos values from a city's string coordinates or from an Android Location.
 */
package fr.ixsadex.util

import android.location.Location
import fr.ixsadex.bean.Ville

/**
 * Returns null for a null city, or when either coordinate is missing or not a valid Double.
 */
fun Ville?.getPos(): Pos? {

    val latitude = this?.getLatitude()?.toDoubleOrNull()
    val longitude = this?.getLongitude()?.toDoubleOrNull()

    if (latitude != null && longitude != null) {

        return Pos(latitude, longitude)
    }

    return null
}

fun Location.getPos() = Pos(latitude, longitude)

/*
 * Derives whether a Ville is French, mainland or overseas from its country and department strings,
 * fills a missing postal code and region by reverse geocoding its coordinates, and builds a Ville
 * from a MetaDataWSFT feature. georeverseIfFrance limits the geocoder call to French cities that
 * still lack a postal code.
 */
package fr.ixsadex.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import fr.ixsadex.bean.Ville
import fr.ixsadex.model.MetaDataWSFT
import java.io.IOException
import java.util.Locale
import org.json.JSONException

val Ville.isFrance: Boolean
    get() = pays?.let { arrayOf("France", "Fr - France", "FR - France", "FR").contains(it) } ?: false

/**
 * Only a French city with a three-character department number counts; a null numDept gives false.
 */
val Ville.isDomTom: Boolean
    get() = numDept?.let { isFrance && it.length == 3 } ?: false

val Ville.isMetropole: Boolean
    get() = isFrance && !isDomTom

fun Ville.georeverse(context: Context) = apply {
    MFLog.i("Georeverse: $nom")
    val geocoder = Geocoder(context, Locale.getDefault())
    // At most one address is requested; a null or empty result leaves the city unchanged, and I/O
    // or JSON failures are printed and swallowed, so the receiver is still returned.
    try {
        (geocoder.getFromLocation(latitude.toDouble(), longitude.toDouble(), 1) as List<Address>?)
            ?.takeIf { it.isNotEmpty() }
            ?.get(0)
            ?.let {
                codePostal = it.postalCode
                region = it.adminArea
            }
    } catch (e: IOException) {
        e.printStackTrace()
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}


fun Ville.georeverseIfFrance(context: Context) = apply {
    if (isFrance && codePostal.isNullOrEmpty()) {
        georeverse(context)
    }
}

fun MetaDataWSFT.toVille(): Ville {
    val coordinates = geometry.coordinates
    val properties = this.properties
    return Ville().apply {
        insee = properties.id
        nom = properties.name
        pays = properties.country
        numDept = properties.dpt
        // Coordinates are read as [longitude, latitude]: index 1 becomes latitude and index 0
        // longitude, both stored as strings.
        latitude = coordinates[1].toString()
        longitude = coordinates[0].toString()
    }
}

/*
 * Subscribes the device to a forecast topic for a favourite city: the coordinates are parsed,
 * forecast metadata is looked up, and the metadata id prefixed with "A" becomes the topic name.
 */
package fr.ixsadex.messenging

import fr.ixsadex.db.Favoris
import fr.ixsadex.manager.ForecastMetaManager
import fr.ixsadex.util.FcmHelper
import fr.ixsadex.util.MFLog

class NautilusSubscription {
    fun subscribeToFavori(fav: Favoris?, done: ((Boolean) -> Unit)) {
        val lat = fav?.ville?.latitude?.toDoubleOrNull()
        val lon = fav?.ville?.longitude?.toDoubleOrNull()
        // If either coordinate is missing or not numeric, nothing happens and done is never
        // called.
        if (lat != null && lon != null) subscribeTo(lat, lon, done)
    }

    fun unsubscribeFromCurrentNautilusTopic(done: ((Boolean) -> Unit)) {
        FcmHelper.unsubscribeFromCurrentNautilusTopic(done)
    }

    private fun subscribeTo(latitude: Double, longitude: Double, done: (Boolean) -> Unit) {
        ForecastMetaManager().getMetaData(latitude, longitude) { result ->
            val meta = result.value
            val error = result.error
            if (meta != null && error == null) {
                val tId = meta.properties.id
                // For example, an id of 1234 gives the topic "A1234".
                FcmHelper.subscribeToNautilusTopic("A$tId") {
                    done(it)
                }
            }
            if (error != null && meta == null) {
                done(false)
                MFLog.e(error.message)
            }
        }
    }
}

/*
 * Builds the list of city choices for widgets and checks connectivity. getFavorisCity reads every
 * favourite from the database and passes them to mapToCity. mapToCity puts a fixed entry with zero
 * coordinates first, then converts each Ville, so index 0 is always that entry. checkForInternet
 * chooses the capabilities API or the older network info by SDK level.
 */
package fr.ixsadex.widget.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import fr.ixsadex.R
import fr.ixsadex.bean.Ville
import fr.ixsadex.db.DatabaseHelper
import fr.ixsadex.rest.wsft.model.City

object WidgetCityUtils {

    fun getFavorisCity(context: Context): List<City> {
        return mapToCity(context, DatabaseHelper.getHelper(context).favorisDao.queryForAll().map { it.ville })
    }

    fun mapToCity(context: Context, favorisList: List<Ville>): List<City> {
        val mutablelist = mutableListOf<City>()
        // Added before the favourites, so with no favourites the result holds just this one item.
        mutablelist.add(
            City(
                name = context.getString(R.string.widget_location_choice),
                lat = 0.0,
                lon = 0.0,
                country = "",
                admin = "",
                admin2 = "",
                type = "geoloc",
                postCode = ""
            )
        )
        favorisList.forEach {
            mutablelist.add(
                City(
                    name = it.nom,
                    lat = it.latitude.toDouble(),
                    lon = it.longitude.toDouble(),
                    country = it.pays,
                    admin = it.nomDept ?: "",
                    admin2 = it.numDept ?: "",
                    type = it.type,
                    postCode = it.codePostal ?: ""
                )
            )
        }
        return mutablelist
    }

    fun checkForInternet(context: Context): Boolean {
        val lConnectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Gestion de la correction en fonction de la sdk minimale du téléphone
        return if (Build.VERSION.SDK_INT >= 23) {
            lConnectivityManager.run {
                // Returns false when there is no active network or its capabilities cannot be
                // read.
                val lNetwork: Network = activeNetwork ?: return false
                val lActNw = getNetworkCapabilities(lNetwork) ?: return false
                lActNw.run {
                    // Only Wi-Fi or cellular transports count, so a network whose capabilities
                    // report only Ethernet gives false.
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    )
                }
            }
        } else {
            // Below API 23 the deprecated activeNetworkInfo is used, and a null info gives false.
            val lNetworkInfo = lConnectivityManager.activeNetworkInfo
            lNetworkInfo?.isConnected ?: false
        }
    }
}

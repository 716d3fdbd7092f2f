/*
 * Resolves widget data for a chosen city and stores it in the Glance preferences of the given
 * widget, along with the city JSON and the geolocation flag. Online, the data comes from
 * setDataInPrefs; offline, an error-only WidgetUIInfo is built. Loading is cleared in every case,
 * and the function returns true.
 */
package fr.ixsadex.widget.ui

import android.content.Context
import androidx.glance.GlanceId
import com.google.gson.Gson
import fr.ixsadex.R
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.util.MFLog
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.receiver.WidgetReceiver
import fr.ixsadex.widget.utils.WidgetCityUtils

suspend fun AppWidgetConfigurationActivity<*>.getAndSetDataInPrefsCoroutine(
    context: Context,
    city: City,
    glanceId: GlanceId?
): Boolean {
    val data =
        if (WidgetCityUtils.checkForInternet(context)) {
            setDataInPrefs(city)
        } else if (city.type != "france" && getWidgetType() == WidgetType.Observation) {
            WidgetUIInfo(
                city.name,
                null,
                null,
                R.string.widget_error_location_observation
            )
        } else WidgetUIInfo(city.name, null, null, R.string.widget_error_message)
    MFLog.d("DATA = $data")
    getPrefsWithGlanceId(context, glanceId) {
        it[WidgetReceiver.city] = Gson().toJson(city)
        MFLog.d("WIDGET IS GEOLOC = $isGeoloc")
        it[WidgetReceiver.geoloc] = isGeoloc
        it[WidgetReceiver.error] = data.error
        it[WidgetReceiver.loading] = false
        // Data JSON is written only when error is -1; other errors keep previously stored data,
        // except the observation error, which clears it.
        if (data.error == -1) {
            it[WidgetReceiver.data] = Gson().toJson(data)
        }
        if (data.error == R.string.widget_error_location_observation) {
            it[WidgetReceiver.data] = ""
        }
    }
    return true
}

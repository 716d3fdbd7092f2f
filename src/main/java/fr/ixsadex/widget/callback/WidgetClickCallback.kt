/*
 * Handles a widget tap by reading the city latitude, longitude and name from the action parameters
 * and starting an activity with them. When the application is flagged as in background, the main
 * activity opens directly. Otherwise the tap goes through the splashscreen, with a flag marking
 * that it came from the widget. Both intents carry the new-task flag, which Android requires when
 * starting an activity from a non-activity context.
 */
package fr.ixsadex.widget.callback

import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.activity.MainActivity_
import fr.ixsadex.activity.SplashscreenActivity_
import fr.ixsadex.util.MFLog

class WidgetClickCallback : ActionCallback {

    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {

        // Each value is null when the action was built without that key.
        val cityLat = parameters[Companion.cityLat]
        val cityLon = parameters[Companion.cityLon]
        val cityName = parameters[Companion.cityName]

        val clickIntent: Intent

        if (MeteoFranceApplication.isInBackground) {
            MFLog.d("CLICK WIDGET = IS IN BACKGROUND $parameters")
            clickIntent = Intent(context, MainActivity_::class.java).apply {
                putExtra("extra_city_lat", cityLat)
                putExtra("extra_city_lon", cityLon)
                putExtra("extra_city_name", cityName)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        } else {
            MFLog.d("CLICK WIDGET = $parameters")
            clickIntent = Intent(context, SplashscreenActivity_::class.java).apply {
                putExtra("startFromWidget", true)
                putExtra("widgetExtraCityType", cityLat)
                putExtra("widgetExtraCityIndicatif", cityLon)
                putExtra("widget_extra_city_name", cityName)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        context.startActivity(clickIntent)
    }

    /**
     * The widget's click action must set these same keys for the city values to reach this
     * callback.
     */
    companion object {
        val cityLat = ActionParameters.Key<String>("cityLat")
        val cityLon = ActionParameters.Key<String>("cityLon")
        val cityName = ActionParameters.Key<String>("cityName")
    }
}

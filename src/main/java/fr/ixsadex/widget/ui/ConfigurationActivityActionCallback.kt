/*
 * Opens the configuration screen that matches a widget's type when the widget is clicked, and
 * passes the widget id along to it.
 */
package fr.ixsadex.widget.ui

import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import fr.ixsadex.widget.domain.WidgetType

class ConfigurationActivityActionCallback : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // get the Intent based on the current widget type, set the widgetID, and start the activity
        val widgetID = parameters[actionWidgetId]
        // Both parameters are null if the widget did not set them.
        val widgetType = parameters[actionWidgetType]
        // Any other type, including a null one, falls back to the forecast configuration screen.
        val activityType = when (widgetType) {
            WidgetType.FiveForecast -> ForecastTodayConfigurationActivity::class.java
            WidgetType.Observation -> ObservationConfigurationActivity::class.java
            else -> ForecastConfigurationActivity::class.java
        }
        val intent = Intent(context, activityType).apply {
            // The screen started here must read the id back under this same extra name.
            putExtra("widgetId", widgetID)
            // A plain Context, not an activity, starts this screen, so it needs a new task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}

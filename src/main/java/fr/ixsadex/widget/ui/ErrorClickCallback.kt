/*
 * Reacts to a tap on a widget's error view. If no load is running and the error is not the
 * observation location one, it switches the named widget to its loading view. It then asks all
 * widgets to update.
 */
package fr.ixsadex.widget.ui

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import fr.ixsadex.R
import fr.ixsadex.util.MFLog
import fr.ixsadex.widget.receiver.ForecastTodayWidgetReceiver
import fr.ixsadex.widget.receiver.ForecastWidgetReceiver
import fr.ixsadex.widget.receiver.ObservationWidgetReceiver
import fr.ixsadex.widget.utils.UIUtils

class ErrorClickCallback : ActionCallback {

    companion object {
        /**
         * The widget fills in these keys: its name, whether a load is running, and the string
         * resource id of its error.
         */
        val glanceAppWidget = ActionParameters.Key<String>("glanceAppWidget")
        val loading = ActionParameters.Key<Boolean>("loading")
        val error = ActionParameters.Key<Int>("error")
    }

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        val widgetName = parameters[glanceAppWidget]
        // A missing flag is null, and the guard below treats null as still loading, so only an
        // explicit false lets a refresh through.
        val isLoading = parameters[loading]
        val errorMessage = parameters[error]

        MFLog.d("ErrorClickCallBack called : $widgetName")

        // do not allow a new refresh unless the current call is known to be terminated,
        // or if a location is required for some widgets
        if (isLoading != false || (errorMessage != null && errorMessage == R.string.widget_error_location_observation)) return

        // Names must match exactly. A null or unknown name skips the loading view, but every
        // widget is still updated below.
        widgetName?.apply {
            when (this) {
                "ForecastWidget" -> {
                    ForecastWidgetReceiver().updateToLoadingView(context, glanceId)
                }
                "ForecastTodayWidget" -> {
                    ForecastTodayWidgetReceiver().updateToLoadingView(context, glanceId)
                }
                "ObservationWidget" -> {
                    ObservationWidgetReceiver().updateToLoadingView(context, glanceId)
                }
            }
        }

        MFLog.d("LOADING VIEW ERROR")

        UIUtils.updateAllWidgets(context)
    }
}

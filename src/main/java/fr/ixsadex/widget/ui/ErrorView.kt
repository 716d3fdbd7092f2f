/*
 * Two Glance composables draw a widget's non-data states. LoadingView centres a progress spinner
 * on the widget background. ErrorView maps a missing error to the generic message and reads the
 * widget id from the Glance preferences state. It picks a click action from the error, logs the
 * message text and shows it as centred white text. Both must run inside a Glance composition,
 * because they read currentState and LocalContext.
 */
package fr.ixsadex.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import fr.ixsadex.R
import fr.ixsadex.util.MFLog
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.receiver.WidgetReceiver

@Composable
fun LoadingView(modifier: GlanceModifier) {
    Column(
        modifier = modifier.background(ImageProvider(R.drawable.background_widget)),
        verticalAlignment = Alignment.Vertical.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
    }
}

@Composable
fun ErrorView(
    modifier: GlanceModifier,
    error: Int?,
    glanceAppWidget: String,
    loading: Boolean = false,
    widgetType: WidgetType,
) {
    // A null error becomes the generic message, so it also takes the retry branch below.
    val actualError = error ?: R.string.widget_error_message
    val prefs = currentState<Preferences>()
    // If the preferences hold no widget id, 0 is sent to the configuration callback.
    val widgetId = prefs[WidgetReceiver.widgetID] ?: 0
    // The generic error retries the load; any other error opens the widget configuration.
    val action = when (actualError) {
        R.string.widget_error_message -> {
            // The widget name, the loading flag (false unless the caller passes one) and the
            // resolved error resource id go to the callback unchanged.
            actionRunCallback<ErrorClickCallback>(
                parameters = actionParametersOf(
                    ErrorClickCallback.glanceAppWidget to glanceAppWidget,
                    ErrorClickCallback.loading to loading,
                    ErrorClickCallback.error to actualError
                )
            )
        }
        else -> actionRunCallback<ConfigurationActivityActionCallback>(
            actionParametersOf(
                actionWidgetId to widgetId,
                actionWidgetType to widgetType
            )
        )
    }
    // The message is resolved once here for the log and again for the Text below.
    MFLog.d("ERROR = ${LocalContext.current.resources.getString(actualError)}")
    // The clickable modifier is on the outer Column, so a tap anywhere on the widget runs the
    // chosen action.
    Column(
        modifier = modifier.clickable(action).background(ImageProvider(R.drawable.background_widget)),
        verticalAlignment = Alignment.Vertical.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            LocalContext.current.resources.getString(actualError),
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        )
    }
}

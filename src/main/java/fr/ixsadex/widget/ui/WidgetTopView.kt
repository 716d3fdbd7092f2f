/*
 * Draws the widget's 20dp-high top bar in Glance: a logo and the city name on the left, and on the
 * right an optional vigilance icon followed by a settings button. TopView splits the row into two
 * weighted halves and hands each half its data. RightView reads the widget id from the Glance
 * preferences state. When the settings icon is tapped, it passes that id and the widget type to
 * ConfigurationActivityActionCallback.
 */
package fr.ixsadex.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import fr.ixsadex.R
import fr.ixsadex.widget.data.WidgetVigilanceInfo
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.receiver.WidgetReceiver
import fr.ixsadex.widget.utils.UIUtils
import fr.ixsadex.widget.utils.WidgetBitmapImage
import fr.ixsadex.widget.utils.WidgetImage

/**
 * Keys under which RightView attaches the widget id and the widget type to the settings click
 * action.
 */
val actionWidgetId = ActionParameters.Key<Int>("widgetId")
val actionWidgetType = ActionParameters.Key<WidgetType>("widgetType")

@Composable
fun TopView(modifier: GlanceModifier = GlanceModifier, city: String?, info: WidgetVigilanceInfo?, widgetType: WidgetType) {
    Row(
        modifier = modifier.fillMaxWidth().height(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The same weight modifier goes to both sides so they take equal shares of the row width;
        // a null city is shown as empty text.
        val localModifier = GlanceModifier.defaultWeight()
        LeftView(localModifier, city = city.orEmpty())
        RightView(localModifier, info = info, widgetType)
    }
}

@Composable
private fun LeftView(modifier: GlanceModifier = GlanceModifier, city: String) {
    WidgetImage(
        modifier = modifier.size(20.dp).cornerRadius(3.dp),
        resId = R.drawable.logo_widget
    )
    Spacer(GlanceModifier.width(5.dp))
    Text(
        text = city,
        modifier = modifier.padding(start = 3.dp),
        style = TextStyle(color = ColorProvider(Color.White)),
        maxLines = 1
    )
}

@Composable
private fun RightView(modifier: GlanceModifier = GlanceModifier, info: WidgetVigilanceInfo?, type: WidgetType) {
    // Falls back to 0 when no widget id is stored in the state, so the click action always carries
    // an id.
    val widgetId = currentState<Preferences>()[WidgetReceiver.widgetID] ?: 0

    if (info != null) {
        // These two drawables are drawn unchanged on a round background of the vigilance colour;
        // vigilanceColor must be a string parseColor accepts, such as "#RRGGBB", or it throws.
        if (info.vigilanceResId == R.drawable.cyclone_dirag || info.vigilanceResId == R.drawable.cyclone_diroi) {
            WidgetImage(
                modifier = modifier
                    .size(20.dp)
                    .background(color = Color(android.graphics.Color.parseColor(info.vigilanceColor)))
                    .cornerRadius(10.dp)
                    .padding(2.dp),
                resId = info.vigilanceResId
            )
        } else {
            // Any other vigilance level passes the colour and the generic vigilance drawable to
            // UIUtils and draws the bitmap it returns.
            val colorMap = UIUtils.setVigiColorToDrawable(
                LocalContext.current,
                info.vigilanceColor, R.drawable.icon_title_tile_vigilance
            )

            WidgetBitmapImage(
                modifier = modifier
                    .size(20.dp).background(Color.Transparent)
                    .padding(0.dp).cornerRadius(0.dp),
                bitmap = colorMap
            )
        }
        // The gap is added only when an icon was drawn, so without info the settings icon has no
        // gap before it.
        Spacer(GlanceModifier.width(12.dp))
    }
    // The settings button is always shown; it starts from a fresh modifier, so it takes no weight
    // from the parent.
    WidgetImage(
        modifier = GlanceModifier
            .size(20.dp)
            .clickable(actionRunCallback<ConfigurationActivityActionCallback>(
                actionParametersOf(
                    actionWidgetId to widgetId, actionWidgetType to type
                )
            )),
        resId = R.drawable.widget_settings
    )
}

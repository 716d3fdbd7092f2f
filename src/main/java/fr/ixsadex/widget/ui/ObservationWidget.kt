/*
 * Draws a home-screen widget showing the latest observed weather for one city, read from the
 * widget's stored state. Content reads the Preferences state that WidgetReceiver's keys fill,
 * decodes the city and forecast JSON, and builds a WidgetUiState from them. It then stacks the
 * observation row, a full-size tap target, the top banner and a loading or error overlay.
 * ObservationView splits the forecast into a left half (pictogram and temperature) and a right
 * half (description and wind), with a white separator between them.
 */
package fr.ixsadex.widget.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import fr.ixsadex.R
import fr.ixsadex.bean.CurrentForecast
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.util.GsonParser
import fr.ixsadex.widget.callback.WidgetClickCallback
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.receiver.WidgetReceiver
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.LocalContext
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import fr.ixsadex.bean.CurrentWind
import fr.ixsadex.bean.enums.WeatherPictoType
import fr.ixsadex.util.getWeatherDescription
import fr.ixsadex.util.toDegreeRounded
import fr.ixsadex.util.toWindSpeed
import fr.ixsadex.widget.utils.UIUtils
import fr.ixsadex.widget.utils.WidgetBitmapImage
import fr.ixsadex.widget.utils.WidgetImage

/**
 * Widget affichant les dernières conditions observées pour la ville sélectionnée.
 */
class ObservationWidget() : GlanceAppWidget() {

    /**
     * Exact mode has Glance compose the content for each exact size the widget is shown at, rather
     * than a fixed set of size buckets.
     */
    override val sizeMode = SizeMode.Exact

    /**
     * provideContent keeps the composition live, so Content runs again whenever the widget's state
     * changes.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            Content()
        }
    }

    @Composable
    fun Content() {
        // Preferences are this widget's own state, and every value is keyed by a constant from
        // WidgetReceiver.
        val preferences = currentState<Preferences>()

        // A missing key gives null for that field, and the city and data JSON are decoded again on
        // every composition.
        val state = WidgetUiState(
            city = preferences[WidgetReceiver.city]?.let { GsonParser.fromJson<City>(it) },
            data = preferences[WidgetReceiver.data]?.let { GsonParser.fromJson<WidgetUIInfo<CurrentForecast>>(it) },
            error = preferences[WidgetReceiver.error],
            loading = preferences[WidgetReceiver.loading]
        )

        Box(
            modifier = GlanceModifier
                .background(
                    ImageProvider(
                        R.drawable.background_widget
                    )
                )
                .fillMaxSize()
        ) {
            Box(
                modifier = GlanceModifier.fillMaxSize().padding(8.dp, 8.dp, 8.dp, 5.dp)
            ) {
                val current = state.data?.data
                // The observation row shows only when there is forecast data and the city type is
                // "france"; for any other case the area stays empty under the banner and overlays.
                if (current != null && state.city?.type == "france") {
                    ObservationView(
                        data = current,
                        modifier = GlanceModifier.padding(top = 20.dp)
                    )
                }
                // A Box draws its children in order, so this transparent full-size box sits above
                // the observation row and catches taps on it. With no city, lat and lon reach the
                // callback as the text "null" and the name as "".
                Box(
                    modifier = GlanceModifier.fillMaxSize().clickable(actionRunCallback<WidgetClickCallback>(parameters = actionParametersOf(
                        WidgetClickCallback.cityLat to state.city?.lat.toString(),
                        WidgetClickCallback.cityLon to state.city?.lon.toString(),
                        WidgetClickCallback.cityName to (state.city?.name ?: "")
                    )))
                ) {}
                // Bandeau vigilance + nom du lieu en haut du widget.
                TopView(city = state.city?.name, info = state.data?.vigilanceInfo, widgetType = WidgetType.Observation)
            }
            // Loading
            if (state.loading == true) {
                // Loading is checked first, so while it is true the error overlay is never shown,
                // even if an error is set.
                LoadingView(modifier = GlanceModifier.fillMaxSize())
            }
            // Erreur
            else if ((state.loading == false && state.data?.data == null) ||
                (state.error != null && state.error != -1)
            ) {
                // Shown when loading is explicitly false with no data, or when error holds any
                // value other than -1. For example, loading null, data null and error null shows
                // neither overlay.
                ErrorView(
                    modifier = GlanceModifier.fillMaxSize(),
                    error = state.error,
                    glanceAppWidget = "ObservationWidget",
                    loading = state.loading ?: false,
                    widgetType = WidgetType.Observation
                )
            }
        }
    }
}

/**
 *   Observation View of widget
 */

@Composable
fun ObservationView(data: CurrentForecast, modifier: GlanceModifier = GlanceModifier) {
    // The three children each take a weighted share of the row: left half, separator, right half.
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically
    ) {
        LeftObservationView(
            modifier = GlanceModifier.defaultWeight(),
            picto = data.weather.icon,
            temp = data.temperature
        )
        // Vertical separator between both halves
        Column(modifier = GlanceModifier.defaultWeight().height(35.dp).width(1.dp)) {
            // The white Spacer fills the 35dp-tall column to draw the separator line.
            Spacer(modifier = GlanceModifier.fillMaxSize().background(Color.White))
        }
        RightObservationView(
            modifier = GlanceModifier.defaultWeight(),
            description = data.weather.description,
            wind = data.wind
        )
    }
}

@Composable
fun LeftObservationView(
    modifier: GlanceModifier = GlanceModifier,
    picto: String?,
    temp: Float?
) {
    Row(
        modifier = modifier.fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weather icon code from the forecast is mapped to a drawable through
        // WeatherPictoType. The image and the temperature text split the half by weight.
        WidgetImage(
            modifier = GlanceModifier.defaultWeight().padding(vertical = 5.dp),
            resId = WeatherPictoType.getByWsftCode(picto).icon
        )
        // A null temperature gives empty text, so the row keeps its layout.
        Text(
            modifier = GlanceModifier.defaultWeight(),
            text = temp?.toDegreeRounded() ?: "",
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
fun RightObservationView(
    modifier: GlanceModifier = GlanceModifier,
    description: String?,
    wind: CurrentWind?
) {
    // A null description is passed as an empty string. The result is a string resource id, and
    // R.string.empty marks that no description applies.
    val desc = getWeatherDescription(description ?: "")
    // The string is looked up only when the id differs from R.string.empty; otherwise the text is
    // left empty.
    val weatherText = if (desc != R.string.empty) LocalContext.current.getString(desc) else ""

    Column(
        modifier = modifier.fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = weatherText,
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        )

        Row(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalAlignment = Alignment.CenterVertically
        ) {
            GlanceModifier.defaultWeight()
            // The 16dp arrow bitmap is rotated to the wind direction, and a null direction is
            // passed through as it is.
            WidgetBitmapImage(
                modifier = GlanceModifier.size(16.dp),
                bitmap = UIUtils.rotateWindImage(wind?.direction)
            )
            Spacer(modifier = GlanceModifier.width(5.dp))
            // A null wind or speed shows empty text; otherwise the speed is formatted by
            // toWindSpeed.
            Text(
                modifier = GlanceModifier,
                text = wind?.speed?.toWindSpeed() ?: "",
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            )
        }
    }
}

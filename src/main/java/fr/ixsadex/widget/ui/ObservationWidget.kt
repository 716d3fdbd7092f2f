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

/**
 * Widget affichant les dernières conditions observées pour la ville sélectionnée.
 */
class ObservationWidget() : GlanceAppWidget() {

    override val sizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            Content()
        }
    }

    @Composable
    fun Content() {
        // Each key missing from the widget's stored preferences leaves its field null; the JSON
        // values are decoded again on every composition.
        val preferences = currentState<Preferences>()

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
                // Observations are drawn only for cities of type "france" that have data;
                // otherwise only the header and overlays show.
                if (current != null && state.city?.type == "france") {
                    ObservationView(
                        observation = current,
                        modifier = GlanceModifier.padding(top = 20.dp)
                    )
                }
                // This empty full-size box sits above the observation so a tap anywhere opens the
                // city. With no city, lat and lon are sent as the text "null" and the name as "".
                Box(
                    modifier = GlanceModifier.fillMaxSize().clickable(actionRunCallback<WidgetClickCallback>(parameters = actionParametersOf(
                        WidgetClickCallback.cityLat to state.city?.lat.toString(),
                        WidgetClickCallback.cityLon to state.city?.lon.toString(),
                        WidgetClickCallback.cityName to (state.city?.name ?: "")
                    )))
                ) {}
                // Bandeau vigilance + nom du lieu en haut du widget.
                TopView(cityName = state.city?.name, vigilance = state.data?.vigilanceInfo, widgetType = WidgetType.Observation)
            }
            // Loading
            if (state.loading == true) {
                // Loading takes precedence, so an error is never shown while loading is true.
                LoadingView(modifier = GlanceModifier.fillMaxSize())
            }
            // Erreur
            else if ((state.loading == false && state.data?.data == null) ||
                (state.error != null && state.error != -1)
            ) {
                // The error view shows when loading finished without data, or when the error code
                // is set and is not -1.
                ErrorView(
                    modifier = GlanceModifier.fillMaxSize(),
                    error = state.error,
                    widgetName = "ObservationWidget",
                    loading = state.loading ?: false,
                    widgetType = WidgetType.Observation
                )
            }
        }
    }
}

/*
 * A Glance widget that renders from its preferences state. provideGlance sets Content, which reads
 * the city JSON, the forecast JSON, the error and the loading entries stored under the
 * WidgetReceiver keys. It parses both JSON entries with GsonParser and passes everything to
 * NextDaysTodayWidget in a WidgetUiState. Any missing entry reaches the UI state as null.
 */
package fr.ixsadex.widget.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.util.GsonParser
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.receiver.WidgetReceiver

class ForecastTodayWidget : GlanceAppWidget() {
    /**
     * With Exact mode, the content is composed for the widget's actual size.
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    /**
     * Preferences-backed state is what allows currentState<Preferences>() in Content to work.
     */
    override val stateDefinition: GlanceStateDefinition<*> = PreferencesGlanceStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            Content()
        }
    }

    @Composable
    fun Content() {
        val prefs = currentState<Preferences>()
        val jsonCity = prefs[WidgetReceiver.city]
        // A missing city entry skips parsing and gives a null city.
        val city = jsonCity?.let { GsonParser.fromJson<City>(it) }
        val jsonWeather = prefs[WidgetReceiver.data]
        // The full WidgetUIInfo type, with its list of DailyForecast, is named for parsing; a
        // missing entry gives null data.
        val weather = jsonWeather?.let { GsonParser.fromJson<WidgetUIInfo<List<DailyForecast>>>(it) }
        val error = prefs[WidgetReceiver.error]
        val loading = prefs[WidgetReceiver.loading]
        // The error and loading entries are passed through unchanged and may be null.
        NextDaysTodayWidget(WidgetUiState(city = city, data = weather, error = error, loading = loading))
    }
}

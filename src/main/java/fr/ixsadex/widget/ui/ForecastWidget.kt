/*
 * Draws a Glance app widget from the widget's stored preferences. provideGlance installs Content,
 * which reads the city and daily-forecast info as JSON strings under WidgetReceiver's keys and
 * decodes them with Gson and the two type tokens. Content then passes them, with the error code
 * and loading flag, to NextDaysWidget inside a WidgetUiState. Whatever writes those keys must
 * store JSON that matches City and WidgetUIInfo<List<DailyForecast>>.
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
import com.google.gson.Gson
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.receiver.WidgetReceiver

class ForecastWidget : GlanceAppWidget() {
    override val sizeMode: SizeMode = SizeMode.Exact
    /**
     * Preferences state means that changing these values and updating the widget makes Content
     * read them again.
     */
    override val stateDefinition: GlanceStateDefinition<*> = PreferencesGlanceStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            Content()
        }
    }

    @Composable
    fun Content() {
        val prefs: Preferences = currentState()
        val prefCity: String? = prefs[WidgetReceiver.city]
        // A missing key gives a null city, which is passed on as is; the same holds for the other
        // three values.
        val city: City? = prefCity?.let {
            Gson().fromJson<City>(it, CityTypeToken().type)
        }

        val prefData: String? = prefs[WidgetReceiver.data]
        val data: WidgetUIInfo<List<DailyForecast>>? = prefData?.let {
            // The type token keeps the generic list type, which a plain class argument would lose
            // to erasure.
            Gson().fromJson<WidgetUIInfo<List<DailyForecast>>>(it, ForecastInfoTypeToken().type)
        }
        val error: Int? = prefs[WidgetReceiver.error]
        val loading: Boolean? = prefs[WidgetReceiver.loading]

        NextDaysWidget(
            WidgetUiState(
            city = city,
            data = data,
            error = error,
            loading = loading
        ))
    }

}

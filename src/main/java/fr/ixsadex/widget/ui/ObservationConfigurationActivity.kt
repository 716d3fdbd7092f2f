/*
 * Configures the observation widget by giving the base configuration activity the
 * ObservationWidget, the Observation widget type and the observation use case. setDataInPrefs gets
 * all current-forecast data for the chosen city, and getGlanceIds lists the placed widgets of this
 * class.
 */
package fr.ixsadex.widget.ui

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import fr.ixsadex.bean.CurrentForecast
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.GenericWidgetUseCase
import fr.ixsadex.widget.domain.WidgetObservationUseCase
import fr.ixsadex.widget.domain.WidgetType

class ObservationConfigurationActivity : AppWidgetConfigurationActivity<CurrentForecast>() {
    override fun getAppWidget(): GlanceAppWidget = ObservationWidget()
    override fun getWidgetType(): WidgetType = WidgetType.Observation
    override fun getUseCase(): GenericWidgetUseCase<CurrentForecast> = WidgetObservationUseCase()

    /**
     * The result comes straight from the observation use case.
     */
    override suspend fun setDataInPrefs(city: City): WidgetUIInfo<CurrentForecast> {
        // getUseCase builds a new WidgetObservationUseCase on each call, so no state is carried
        // over between fetches.
        return getUseCase().getAllData(
            city = city,
            widgetType = getWidgetType()
        )
    }

    override suspend fun getGlanceIds(context: Context): List<GlanceId> {
        // Only ids of ObservationWidget instances are returned, not those of other widget classes.
        return GlanceAppWidgetManager(context).getGlanceIds(ObservationWidget::class.java)
    }
}

/*
 * Implements the two suspend hooks of the generic receiver for the five-day forecast widget. One
 * loads a city's daily forecast list through the use case given to the superclass. The other lists
 * the placed instances of this widget by their Glance class.
 */
package fr.ixsadex.widget.receiver

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetForecastUseCase
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.ui.ForecastTodayWidget

/**
 * Binds the FiveForecast widget type to ForecastTodayWidget; its data is the list of daily
 * forecasts.
 */
class ForecastTodayWidgetReceiver :
    GenericWidgetReceiver<List<DailyForecast>>(
        widgetType = WidgetType.FiveForecast,
        useCase = WidgetForecastUseCase(),
        glanceAppWidget = ForecastTodayWidget()
    ) {


    override suspend fun getData(
        city: City,
        widgetType: WidgetType
    ): WidgetUIInfo<List<DailyForecast>> {
        // Passes the widget type on to the shared use case and returns its WidgetUIInfo unchanged.
        return useCase.getAllData(city, widgetType)
    }

    override suspend fun getGlanceIds(context: Context): List<GlanceId> {
        // Ids are looked up by Glance widget class, so only ForecastTodayWidget instances come
        // back, not those of other widget types.
        return GlanceAppWidgetManager(context).getGlanceIds(ForecastTodayWidget::class.java)
    }
}

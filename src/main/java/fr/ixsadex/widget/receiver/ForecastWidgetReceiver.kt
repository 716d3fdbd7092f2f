/*
 * Connects the 4-day forecast widget to the system. GenericWidgetReceiver receives the widget
 * type, use case and Glance widget. The receiver supplies the data through useCase, and the Glance
 * ids of every ForecastWidget instance. Widget lifecycle events schedule, force or cancel
 * ForecastWidgetWorker.
 */
package fr.ixsadex.widget.receiver

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetForecastUseCase
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.ui.ForecastWidget

/**
 * The 4-day forecast widget: ForecastWidget, refreshed by ForecastWidgetWorker.
 */
class ForecastWidgetReceiver :
    GenericWidgetReceiver<List<DailyForecast>>(
        widgetType = WidgetType.FourForecast,
        useCase = WidgetForecastUseCase(),
        glanceAppWidget = ForecastWidget()
    ) {

    override suspend fun getData(city: City, widgetType: WidgetType): WidgetUIInfo<List<DailyForecast>> {
        // The forecast list comes whole from useCase for this widget type and city.
        return useCase.getAllData(city, widgetType)
    }

    override suspend fun getGlanceIds(context: Context): List<GlanceId> {
        // The ids cover every placed ForecastWidget, so one refresh can reach all of them.
        return GlanceAppWidgetManager(context).getGlanceIds(ForecastWidget::class.java)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // An update from the system asks the worker to run with force set, after the base update.
        ForecastWidgetWorker.enqueue(context, force = true)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // The first widget placed schedules the worker.
        ForecastWidgetWorker.enqueue(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        // The worker is cancelled only when the last widget of this kind is removed.
        ForecastWidgetWorker.cancel(context)
    }
}

/*
 * Connects the observation widget to current-conditions data and ties ObservationWidgetWorker to
 * the widget's lifecycle. Data loading and id lookup follow the forecast receiver, but here the
 * use case returns a single CurrentForecast. Each update broadcast also enqueues the worker with
 * force set. The first placed instance enqueues it, and removing the last instance cancels it.
 */
package fr.ixsadex.widget.receiver

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import fr.ixsadex.bean.CurrentForecast
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetObservationUseCase
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.ui.ObservationWidget

class ObservationWidgetReceiver :
    GenericWidgetReceiver<CurrentForecast>(
        widgetType = WidgetType.Observation,
        useCase = WidgetObservationUseCase(),
        glanceAppWidget = ObservationWidget()
    ) {

    override suspend fun getData(
        city: City,
        widgetType: WidgetType
    ): WidgetUIInfo<CurrentForecast> {
        return useCase.getAllData(city, widgetType)
    }

    override suspend fun getGlanceIds(context: Context): List<GlanceId> {
        return GlanceAppWidgetManager(context).getGlanceIds(ObservationWidget::class.java)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The superclass update runs first, then the forced enqueue follows on every update
        // broadcast.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        ObservationWidgetWorker.enqueue(context, force = true)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // onEnabled fires only when the first observation widget is placed, so this enqueue
        // happens once rather than once per instance.
        ObservationWidgetWorker.enqueue(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        // Called after the last instance is removed; it cancels the worker that onEnabled and
        // onUpdate enqueue.
        ObservationWidgetWorker.cancel(context)
    }
}

package fr.ixsadex.widget.receiver

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import fr.ixsadex.bean.Forecast3hours
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetForecastUseCase
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.ui.ForecastTodayWidget

/**
 * Binds the FiveForecast widget type to ForecastTodayWidget; its data is a map from String keys to
 * lists of 3-hour forecasts.
 */
class ForecastTodayWidgetReceiver :
    GenericWidgetReceiver<Map<String, List<Forecast3hours>>>(
        widgetType = WidgetType.FiveForecast,
        useCase = WidgetForecastUseCase(),
        widget = ForecastTodayWidget()
    ) {


    override suspend fun getData(
        city: City,
        widgetType: WidgetType
    ): WidgetUIInfo<Map<String, List<Forecast3hours>>>? {
        return useCase.getAllData(city, widgetType)
    }

    override suspend fun getGlanceIds(context: Context): List<GlanceId> {
        // Returns only ForecastTodayWidget instances, so other widget kinds are not refreshed
        // through this receiver.
        return GlanceAppWidgetManager(context).getGlanceIds(ForecastTodayWidget::class.java)
    }
}

/*
 * Sets up the ForecastTodayWidget for the shared configuration activity base. It supplies the
 * widget instance, the FiveForecast type and a forecast use case, and it finds the Glance ids of
 * every placed ForecastTodayWidget.
 */
package fr.ixsadex.widget.ui

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.GenericWidgetUseCase
import fr.ixsadex.widget.domain.WidgetForecastUseCase
import fr.ixsadex.widget.domain.WidgetType

class ForecastTodayConfigurationActivity : AppWidgetConfigurationActivity<List<DailyForecast>>() {
    override fun getAppWidget(): GlanceAppWidget {
        return ForecastTodayWidget()
    }

    override fun getWidgetType(): WidgetType {
        return WidgetType.FiveForecast
    }

    override fun getUseCase(): GenericWidgetUseCase<List<DailyForecast>> {
        // A new use case instance is returned on each call.
        return WidgetForecastUseCase()
    }

    /**
     * Returns whatever getAllData yields for the chosen city and the FiveForecast type.
     */
    override suspend fun setDataInPrefs(city: City): WidgetUIInfo<List<DailyForecast>> = getUseCase().getAllData(city, getWidgetType())

    /**
     * Only ForecastTodayWidget instances are listed, so other widget classes are not affected.
     */
    override suspend fun getGlanceIds(context: Context): List<GlanceId> = GlanceAppWidgetManager(context).getGlanceIds(ForecastTodayWidget::class.java)

}

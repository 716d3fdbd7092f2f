/*
 * Fetches a city's daily forecasts and suspends until the manager's callback either resumes with a
 * trimmed list or throws its error.
 */
package fr.ixsadex.widget.domain

import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.manager.ForecastV2Manager
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.afterOrEqual
import fr.ixsadex.util.setMidnight
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class WidgetForecastUseCase : GenericWidgetUseCase<List<DailyForecast>>() {
    override suspend fun getData(city: City, widgetType: WidgetType) = suspendCoroutine { emitter ->

        ForecastV2Manager().getMomentsForecast(city.lat, city.lon) {
            // A result is used only when exactly one of value and error is set.
            if (it.value != null && it.error == null) {
                // Keep only forecasts from today's midnight onwards
                val dailyForecasts = it.value.dailyForecasts.filter { forecast ->
                    forecast.time afterOrEqual Calendar.getInstance(forecast.time.timeZone).apply { setMidnight() }
                }
                // FourForecast keeps the first four remaining days. Every other type, FiveForecast
                // included, keeps five.
                when (widgetType) {
                    WidgetType.FourForecast -> emitter.resume(dailyForecasts.take(4))

                    else -> emitter.resume(dailyForecasts.take(5))
                }
            }
            if (it.error != null && it.value == null) {
                MFLog.d("Error DailyForecast Request : ${it.error.localizedMessage}")
                emitter.resumeWithException(it.error)
            }
        }
    }
}

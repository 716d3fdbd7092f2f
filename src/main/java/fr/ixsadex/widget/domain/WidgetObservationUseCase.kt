/*
 * Fetches the current observation for a city's coordinates, suspending until the manager's
 * callback delivers a value or an error.
 */
package fr.ixsadex.widget.domain

import fr.ixsadex.bean.CurrentForecast
import fr.ixsadex.manager.CurrentManager
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.util.MFLog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.MainScope

class WidgetObservationUseCase : GenericWidgetUseCase<CurrentForecast>() {

    private val coroutineScope = MainScope() // MainScope provided by Kotlin Coroutine

    override suspend fun getData(city: City, widgetType: WidgetType) = suspendCoroutine { emitter ->
        CurrentManager().getCurrent(city.lat, city.lon) {
            // The value is returned unchanged, and only when no error accompanies it.
            if (it.value != null && it.error == null) {
                emitter.resume(it.value)
            }
            // The error is logged, then rethrown to the suspended caller.
            if (it.error != null && it.value == null) {
                MFLog.d("Error Observation Request : ${it.error.localizedMessage}")
                emitter.resumeWithException(it.error)
            }
        }
    }
}

/*
 * Refreshes every placed ObservationWidget on a periodic WorkManager schedule. doWork lists the
 * widgets' Glance ids and runs updateData for each one concurrently. updateData reads that
 * widget's preferences state and takes its city either from stored JSON or from the device's last
 * location. When online it fetches data through the shared use case, writes the data or an error
 * code back into the state, and then asks the widget to redraw. Callers schedule the job with
 * enqueue and stop it with cancel, and both refer to it by the same unique work name.
 */
package fr.ixsadex.widget.receiver

import android.content.Context

import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.gson.Gson

import fr.ixsadex.R
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.service.WidgetLocationRepository
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.getPos
import fr.ixsadex.util.resumeIfActive
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetObservationUseCase
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.ui.ObservationWidget
import fr.ixsadex.widget.utils.WidgetCityUtils

import java.time.Duration

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ObservationWidgetWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(
    context, workerParameters
) {

    companion object {
        /**
         * One name keys both enqueue and cancel, so only one periodic request for this worker
         * exists at a time.
         */
        private val uniqueWorkName = ObservationWidgetWorker::class.java.simpleName
        /**
         * Kept in the companion so the redraws and location lookups launched here can outlive a
         * single doWork call.
         */
        private val coroutineScope = MainScope()
        private val useCase = WidgetObservationUseCase();
        private val widgetType = WidgetType.Observation

        /**
         * With force false, KEEP leaves an already scheduled request untouched. With force true,
         * UPDATE replaces that request's specification with this one.
         */
        fun enqueue(context: Context, force: Boolean = false) {
            val manager = WorkManager.getInstance(context)
            val requestBuilder =
                PeriodicWorkRequestBuilder<ObservationWidgetWorker>(
                    Duration.ofMinutes(30)
                )

            var policy = ExistingPeriodicWorkPolicy.KEEP
            if (force) {
                policy = ExistingPeriodicWorkPolicy.UPDATE
            }
            manager.enqueueUniquePeriodicWork(
                uniqueWorkName,
                policy,
                requestBuilder.build()
            )
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
        }
    }

    override suspend fun doWork(): Result {
        val manager = GlanceAppWidgetManager(context)
        val ids = manager.getGlanceIds(ObservationWidget::class.java)

        return try {
            // If any widget's update throws, coroutineScope cancels the other updates and
            // rethrows, so a single failing widget makes the whole run retry.
            coroutineScope {
                ids.map { glanceId ->
                    async {
                        MFLog.d("TEST GlanceID = $glanceId - START")
                        updateData(glanceId)
                    }
                }.awaitAll()
            }
            Result.success()
        } catch (e: Exception) {
            // runAttemptCount values 0 through 9 lead to a retry, and the eleventh attempt (count
            // 10) gives up with failure.
            if (runAttemptCount < 10) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }

    private suspend fun updateData(glanceId: GlanceId) {
        val state =
            getAppWidgetState(
                context,
                PreferencesGlanceStateDefinition,
                glanceId
            )
        // Geolocated widgets resolve the city from the device location, others use the stored city
        val city = if (state[WidgetReceiver.geoloc] != true) {
            // A widget with no stored city JSON ends with a null city and falls through to the
            // location-error branch.
            state[WidgetReceiver.city]?.let {
                Gson().fromJson(it, City::class.java)
            }
        } else {
            getCityFromLocation(context)
        }

        if (city != null) {
            MFLog.d("NEW CITY TYPE = ${city.type} && Widget Type = $widgetType")
            val current =
                if (!WidgetCityUtils.checkForInternet(context)) {
                    // widgetType is always Observation in this class, so a non-"france" city type
                    // alone selects the location-specific offline error.
                    if (city.type != "france" && widgetType == WidgetType.Observation) {
                        MFLog.d("ERROR WORLD + Observation")
                        WidgetUIInfo(
                            cityName = WidgetReceiver.city.name,
                            error = R.string.widget_error_location_observation
                        )
                    } else {
                        WidgetUIInfo(
                            cityName = WidgetReceiver.city.name,
                            error = R.string.widget_error_message
                        )
                    }
                } else {
                    useCase.getAllData(city, widgetType)
                }
            MFLog.d("NEW CITY TYPE = ${city.type}")
            // When the generic offline error is set, the method returns before writing any state
            // or redrawing, so the widget keeps whatever it showed before.
            if (current.error == R.string.widget_error_message) {
                return
            }
            updateAppWidgetState(
                context,
                PreferencesGlanceStateDefinition,
                glanceId
            ) {
                it.toMutablePreferences().apply {
                    this[WidgetReceiver.city] = Gson().toJson(city)
                    this[WidgetReceiver.error] = current.error
                    // An error of -1 means success. Only then is the data replaced, so an error
                    // run keeps the last good data and only changes the error code.
                    if (current.error == -1) {
                        MFLog.d(current.toString())
                        this[WidgetReceiver.data] = Gson().toJson(current)
                    }
                    // Loading is cleared on every path that writes state, so the widget stops
                    // showing its progress state.
                    this[WidgetReceiver.loading] = false
                }
            }
        } else {
            // With no city, the error shown depends on GPS: an enabled GPS means no location or
            // city was found, while a disabled GPS gets its own message.
            val error = if (WidgetLocationRepository(context).isGPSEnabled(context)) {
                R.string.widget_error_location_message
            } else {
                R.string.widget_error_location_disabled_message
            }
            updateAppWidgetState(
                context,
                PreferencesGlanceStateDefinition,
                glanceId
            ) {
                it.toMutablePreferences().apply {
                    this[WidgetReceiver.error] = error
                    this[WidgetReceiver.loading] = false
                }
            }
        }
        // Launched on the shared scope and not awaited, so doWork can report success before the
        // redraw finishes. The early return above skips this step.
        coroutineScope.launch {
            ObservationWidget().update(context, glanceId)
        }
        MFLog.d("GlanceID = $glanceId - DONE")
    }

    // Resumes with the city matching the last known location, or null when no location is available
    private suspend fun getCityFromLocation(context: Context): City? {
        // The suspension ends only when getLastLocation invokes its callback. The city lookup is
        // itself a suspend call, so it runs on the shared scope inside that callback. Both
        // outcomes resume through resumeIfActive.
        return suspendCancellableCoroutine {
            MFLog.d("getCityFromLocation")
            WidgetLocationRepository(context)
                .getLastLocation { location ->
                    if (location != null) {
                        MFLog.d("getCityFromLocation location = $location")
                        coroutineScope.launch {
                            val city =
                                useCase.getCityFromPosition(location.getPos())
                            it.resumeIfActive(city)
                        }
                    } else {
                        MFLog.d("getCityFromLocation location no Location")
                        it.resumeIfActive(null)
                    }
                }
        }
    }
}

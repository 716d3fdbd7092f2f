/*
 * Refreshes every forecast home-screen widget from a periodic background job. doWork finds all
 * widget ids and runs updateData for each in parallel. updateData resolves a city from the
 * device's last location or from JSON saved in the widget's preferences, fetches forecast data
 * through the shared use case when online, and writes the city, error code, data and loading flag
 * back into the widget state before asking the widget to redraw. The companion object holds the
 * scope, use case and widget type that every run shares, and schedules or cancels the job under
 * one unique name.
 */
package fr.ixsadex.widget.receiver

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import fr.ixsadex.R
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.service.WidgetLocationRepository
import fr.ixsadex.util.GsonParser
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.getPos
import fr.ixsadex.util.resumeIfActive
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetForecastUseCase
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.ui.ForecastWidget
import fr.ixsadex.widget.utils.WidgetCityUtils
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ForecastWidgetWorker(
    internal val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    suspend fun updateData(glanceId: GlanceId) {
        val prefs = getAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId)
        // The geoloc flag must be exactly true; when it is null or false, the saved city JSON is
        // used instead.
        val city = if (prefs[WidgetReceiver.geoloc]== true) {
            getCityFromLocation(context)
        } else {
            prefs[WidgetReceiver.city]?.let { GsonParser.fromJson<City>(it) }
        }
        // With no city, the saved error depends on whether GPS is on, so the widget can tell a
        // disabled location service from a failed lookup; loading is cleared in both cases.
        if (city == null) {
            updateAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId) { prefs ->
                prefs.toMutablePreferences().apply {
                    set(
                        WidgetReceiver.error,
                        if (WidgetLocationRepository(context).isGPSEnabled(context)) R.string.widget_error_location_message else R.string.widget_error_location_disabled_message
                    )
                    set(WidgetReceiver.loading, false)
                }
            }
        } else {
            MFLog.d("NEW CITY TYPE = " + city.type + " && Widget Type = " + widgetType)
            // When offline, no request is made: a city whose type is not "france" on an
            // observation widget gets its own error, and every other case gets the generic one.
            val widgetUIInfo =
                if (!WidgetCityUtils.checkForInternet(context = context)) {
                    if (city.type != "france" && widgetType == WidgetType.Observation) {
                        MFLog.d("ERROR WORLD + Observation")
                        WidgetUIInfo(
                            WidgetReceiver.city.name,
                            null,
                            null,
                            R.string.widget_error_location_observation
                        )
                    } else {
                        WidgetUIInfo(
                            WidgetReceiver.city.name,
                            null,
                            null,
                            R.string.widget_error_message
                        )
                    }
                } else {
                    useCase.getAllData(city, widgetType)
                }
            MFLog.d("NEW CITY TYPE = " + city.type)
            // A generic error returns here without writing state, so the widget keeps whatever it
            // stored last.
            if (widgetUIInfo.error == R.string.widget_error_message) {
                return
            }

            updateAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId) { prefs ->
                prefs.toMutablePreferences().apply {
                    set(WidgetReceiver.city, GsonParser.toJson(city))
                    set(WidgetReceiver.error, widgetUIInfo.error)
                    // An error of -1 means success; data JSON is written only then, so an error
                    // leaves the earlier data in place while the error code is still updated.
                    if (widgetUIInfo.error == -1) {
                        MFLog.d(widgetUIInfo.toString())
                        set(WidgetReceiver.data, GsonParser.toJson(widgetUIInfo))
                    }
                    set(WidgetReceiver.loading, false)
                }

            }
        }
        // The redraw is launched on the shared main scope and not awaited, so updateData can
        // return before the widget is redrawn.
        coroutineScope.launch {
            val widget = ForecastWidget()
            widget.update(context, glanceId)
        }
        MFLog.d("GlanceID = $glanceId - DONE")
    }

    override suspend fun doWork(): Result {
        val manager = GlanceAppWidgetManager(context)
        val glanceIds = manager.getGlanceIds(ForecastWidget::class.java)
        try {
            // coroutineScope waits for every async child; if any one throws, the others are
            // cancelled and the exception reaches the catch below.
            coroutineScope {
                glanceIds.map {
                    async {
                        MFLog.d("TEST GlanceID = $it - START")
                        updateData(it)
                    }
                }.awaitAll()
            }

        } catch (ex: Exception) {
            // runAttemptCount starts at 0, so with MAX_RETRY at 10 the first ten attempts retry
            // and the eleventh failure is final.
            return if (runAttemptCount < MAX_RETRY) {
                Result.retry()
            } else {
                Result.failure()
            }
        }

        return Result.success()
    }


    /**
     * Turns the callback-based last-location lookup into a suspend call: a null location resumes
     * with null, otherwise the city lookup runs on the shared scope and its result resumes the
     * caller.
     */
    private suspend fun getCityFromLocation(context: Context): City? {
        return suspendCancellableCoroutine { cont ->
            MFLog.d("getCityFromLocation")
            WidgetLocationRepository(context).getLastLocation { location ->
                if (location != null) {
                    MFLog.d("getCityFromLocation location = $location")
                    coroutineScope.launch {
                        var city = useCase.getCityFromPosition(location.getPos())
                        cont.resumeIfActive(city)
                    }
                } else {
                    MFLog.d("getCityFromLocation location no Location")
                    cont.resumeIfActive(null)
                }
            }
        }
    }

    companion object {
        private const val MAX_RETRY = 10
        private val uniqueWorkName = ForecastWidgetWorker::class.java.simpleName
        private val coroutineScope = MainScope()
        private val useCase = WidgetForecastUseCase()
        private val widgetType = WidgetType.FourForecast


        /**
         * The job repeats every 30 minutes; force uses UPDATE to replace the existing schedule's
         * request, while KEEP leaves a job that is already queued unchanged.
         */
        fun enqueue(context: Context, force: Boolean = false) {
            val manager = WorkManager.getInstance(context)
            val requestBuilder = PeriodicWorkRequest.Builder(
                ForecastWidgetWorker::class.java,
                Duration.ofMinutes(30)
            )
            val policy = if (force) {
                ExistingPeriodicWorkPolicy.UPDATE
            } else {
                ExistingPeriodicWorkPolicy.KEEP
            }
            manager.enqueueUniquePeriodicWork(
                uniqueWorkName,
                policy,
                requestBuilder.build()
            )
        }

        /**
         * The same unique name as enqueue is used, so this cancels exactly that scheduled job.
         */
        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
        }
    }
}

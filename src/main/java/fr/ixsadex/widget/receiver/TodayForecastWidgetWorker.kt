/*
 * Refreshes every placed ForecastTodayWidget from a WorkManager periodic job. enqueue schedules
 * the job every 30 minutes under one unique name, and doWork runs updateData for each Glance id
 * concurrently. updateData picks a city from the widget's stored preferences, either by
 * deserializing its JSON or, when geolocation is on, by looking up the device's last location
 * through getCityFromLocation. It then writes an error code, the city and the serialized forecast
 * back into that widget's state, and launches a redraw. All worker instances share the companion's
 * MainScope, use case and widget type.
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
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import fr.ixsadex.R
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.service.WidgetLocationRepository
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.getPos
import fr.ixsadex.util.resumeIfActive
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetForecastUseCase
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.ui.ForecastTodayWidget
import fr.ixsadex.widget.utils.WidgetCityUtils
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class TodayForecastWidgetWorker(internal val context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters) {

    companion object {
        private val uniqueWorkName = TodayForecastWidgetWorker::class.java.simpleName
        private val coroutineScope = MainScope()
        internal val useCase: WidgetForecastUseCase = WidgetForecastUseCase()
        private val widgetType = WidgetType.FiveForecast

        /**
         * With force, UPDATE replaces the spec of an already scheduled request; otherwise KEEP
         * leaves an existing one untouched, so calling this repeatedly without force does not
         * restart the 30-minute schedule.
         */
        fun enqueue(context: Context, force: Boolean) {
            val manager = WorkManager.getInstance(context)
            val requestBuilder = PeriodicWorkRequest.Builder(TodayForecastWidgetWorker::class.java, Duration.ofMinutes(30))

            manager.enqueueUniquePeriodicWork(
                uniqueWorkName,
                if (force) ExistingPeriodicWorkPolicy.UPDATE else ExistingPeriodicWorkPolicy.KEEP, // Keep the existing work unless forced
                requestBuilder.build()
            )
        }
    }

    internal suspend fun updateData(id: GlanceId) {

        // Fetch city
        val preferences = getAppWidgetState<Preferences>(context, PreferencesGlanceStateDefinition, id)
        // The flag must be exactly true, so a missing key counts as false and the stored city JSON
        // is used instead.
        val isGeoloc = preferences[WidgetReceiver.geoloc] == true
        var city: City? = if (!isGeoloc) {
            preferences[WidgetReceiver.city]?.let {
                Gson().fromJson<City>(it, object : TypeToken<City?>() {}.type)
            }
        } else {
            getCityFromLocation(context)
        }

        var error : Int
        if (city == null) {
            // No city was found, so the message depends on GPS: if GPS is enabled the lookup
            // itself failed, and if it is disabled the user is asked to turn it on. Only the error
            // and loading keys are written, and any previously stored data is left in place.
            error = if (WidgetLocationRepository(context).isGPSEnabled(context)) {
                R.string.widget_error_location_message
            } else {
                R.string.widget_error_location_disabled_message
            }
            updateAppWidgetState(context, PreferencesGlanceStateDefinition, id) {
                it.toMutablePreferences().apply {
                    set(WidgetReceiver.error, error)
                    set(WidgetReceiver.loading, false)
                }

            }
        } else {
            var uiData: WidgetUIInfo<List<DailyForecast>>

            MFLog.d("NEW CITY TYPE = ${city.type} && Widget Type = ${widgetType}")
            // When offline, the general error is used unless the city type is not "france" and the
            // widget type is Observation, which gets its own message.
            if (!WidgetCityUtils.checkForInternet(context)) {
                uiData = if (city.type == "france" || widgetType != WidgetType.Observation) {
                    WidgetUIInfo(cityName = WidgetReceiver.city.name, error = R.string.widget_error_message)
                }else{
                    MFLog.d("ERROR WORLD + Observation")
                    WidgetUIInfo(cityName = WidgetReceiver.city.name, error = R.string.widget_error_location_observation)
                }
            } else {
                uiData = useCase.getAllData(city, widgetType)
            }
            MFLog.d("NEW CITY TYPE = ${city.type}")
            // The general error returns before any state is written, so the widget keeps its
            // previous data, error and loading values, and no redraw is launched.
            if (uiData.error == R.string.widget_error_message) {
                return
            } else {
                updateAppWidgetState(context, PreferencesGlanceStateDefinition, id) {
                    it.toMutablePreferences().apply {
                        set(WidgetReceiver.city, Gson().toJson(city))
                        set(WidgetReceiver.error, uiData.error)
                        // An error of -1 means success. Only then is the data replaced, so an
                        // error code is shown over the last good data.
                        if (uiData.error == -1) {
                            MFLog.d("$uiData")
                            set(WidgetReceiver.data, Gson().toJson(uiData))

                        }
                        set(WidgetReceiver.loading, false)
                    }
                }
            }
        }
        // The redraw runs on the shared MainScope and is not awaited, so updateData can return
        // before the widget has been redrawn.
        coroutineScope.launch {
            ForecastTodayWidget().update(context, id)
        }
        MFLog.d("GlanceID = $id - DONE")
    }


    override suspend fun doWork(): Result {
        val ids = GlanceAppWidgetManager(context).getGlanceIds(ForecastTodayWidget::class.java)

        try {
        // Inside coroutineScope, the first exception from any widget cancels the remaining updates
        // and reaches the catch below. The job then retries while runAttemptCount is below 10 and
        // fails after that.
        coroutineScope {
                ids.map { id ->
                    async {
                        MFLog.d("TEST GlanceID = $id - START")
                        updateData(id)
                    }
                }.awaitAll()
            }
            return Result.success()

        } catch (exception: Exception) {
            if(runAttemptCount < 10) return Result.retry()
            else return Result.failure()
        }


    }

    /**
     * Turns the callback-based last-location lookup into a suspend call. It resumes with the city
     * resolved on the shared MainScope, or with null when no location is available.
     */
    private suspend fun getCityFromLocation(context: Context): City? {
        return suspendCancellableCoroutine { continuation ->
            MFLog.d("getCityFromLocation")
            WidgetLocationRepository(context).getLastLocation { location ->
                if (location != null) {
                    MFLog.d("getCityFromLocation location = $location")
                    coroutineScope.launch {
                        val city =
                            useCase.getCityFromPosition(
                                location.getPos()
                            )
                        continuation.resumeIfActive(city)
                    }
                } else {
                    MFLog.d("getCityFromLocation location no Location")
                    continuation.resumeIfActive(null)
                }
            }
        }
    }

}

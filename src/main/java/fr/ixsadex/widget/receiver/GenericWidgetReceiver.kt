/*
 * Refreshes app widgets by resolving a city for each one, getting display data for it, and writing
 * the result into that widget's Glance preferences before redrawing it. onUpdate maps the
 * platform's widget ids to Glance ids through the id each widget saved in its own state. It then
 * runs the per-widget update, which takes the city either from the device location (through the
 * use case) or from JSON saved in state. All work runs in one main-thread coroutine scope, and
 * state is written before any redraw is requested.
 */
package fr.ixsadex.widget.receiver

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.google.gson.Gson
import fr.ixsadex.R
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.service.WidgetLocationRepository
import fr.ixsadex.util.GsonParser
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.getPos
import fr.ixsadex.util.resumeIfActive
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.GenericWidgetUseCase
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.utils.WidgetCityUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * T is the payload type carried by WidgetUIInfo. widgetType decides which offline error applies.
 */
open class GenericWidgetReceiver<T>(
    val widgetType: WidgetType,
    val useCase: GenericWidgetUseCase<T>,
    override val glanceAppWidget: GlanceAppWidget
) : WidgetReceiver<T>() {

    /**
     * Every coroutine this class launches uses this scope, so they start on the main dispatcher.
     */
    private val coroutineScope = MainScope()

    override fun onReceive(context: Context, intent: Intent) {
        MFLog.d("Widget onReceive")
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        MFLog.d("Widget onUpdate")
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // updateData only launches work and returns, so onUpdate does not wait for the refresh.
        updateData(context, appWidgetIds)
    }

    /**
     * Turns the callback-based location lookup into a suspend call. A null location resumes with
     * null at once; otherwise the use case's lookup runs in a new coroutine and its City, possibly
     * null, is resumed.
     */
    private suspend fun getCityFromLocation(context: Context): City? =
        suspendCancellableCoroutine { continuation ->
            MFLog.d("getCityFromLocation")
            WidgetLocationRepository(context).getLastLocation { location ->
                if (location != null) {
                    MFLog.d("getCityFromLocation location = $location")
                    coroutineScope.launch {
                        val newCity = useCase.getCityFromPosition(location.getPos())
                        continuation.resumeIfActive(newCity)
                    }
                } else {
                    MFLog.d("getCityFromLocation location no Location")
                    continuation.resumeIfActive(null)
                }
            }

        }

    /**
     * Example: for requested ids [7, 9] where only one widget stored 7, that widget updates and 9
     * is skipped. A repeated id updates its widget twice.
     */
    private fun updateData(context: Context, appWidgetsIDS: IntArray) {
        MFLog.d("appWidgetsIDS = $appWidgetsIDS")
        coroutineScope.launch {
            val allWidgets = mutableListOf<Map<String, Any?>>()

            // A widget with no stored id gets a null entry and never matches below.
            getGlanceIds(context).forEach { id ->
                val prefs = getAppWidgetState(context, PreferencesGlanceStateDefinition, id)
                val map = mapOf(
                    "glanceId" to id,
                    "appWidgetId" to prefs[widgetID]
                )
                allWidgets.add(map)
            }

            appWidgetsIDS.forEach { appWidgetID ->
                val widget = allWidgets.firstOrNull { it["appWidgetId"] == appWidgetID }
                if (widget != null) {
                    updateData(context, widget["glanceId"] as GlanceId)
                }
            }
        }
    }

    open fun updateData(context: Context, glanceId: GlanceId) {
        coroutineScope.launch {
            val prefs = getAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId)
            // A missing geoloc flag counts as false, so the saved city JSON is used.
            val newCity: City? = if (prefs[geoloc] == true) {
                getCityFromLocation(context)
            } else {
                val cityRaw = prefs[city]
                if (cityRaw != null) {
                    GsonParser.fromJson<City>(cityRaw) as City?
                } else {
                    null
                }
            }

            // With no city there is nothing to show, so the widget's state is left untouched.
            if (newCity == null) return@launch

            MFLog.d("NEW CITY TYPE = ${newCity.type} && Widget Type = $widgetType")

            val data: WidgetUIInfo<T> =
                if (!WidgetCityUtils.checkForInternet(context)) {
                    if (newCity.type != "france" && widgetType == WidgetType.Observation) {
                        MFLog.d("ERROR WORLD + Observation")
                        WidgetUIInfo(cityName = city.name, error = R.string.widget_error_location_observation)
                    } else {
                        WidgetUIInfo(cityName = city.name, error = R.string.widget_error_message)
                    }
                } else {
                    getData(newCity, widgetType)
                }


            MFLog.d("NEW CITY TYPE = ${newCity.type}")

            // The generic offline error stops here without writing, so the widget keeps its
            // previous data and loading flag. The observation error falls through and is stored.
            if (data.error == R.string.widget_error_message) return@launch

            updateAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId) { store ->
                store.toMutablePreferences().apply {
                    this[city] = Gson().toJson(newCity)
                    this[WidgetReceiver.error] = data.error
                    // -1 marks success, and only then is the payload replaced, so an error keeps
                    // older data in state.
                    if (data.error == -1) {
                        MFLog.d(data.toString())
                        this[WidgetReceiver.data] = Gson().toJson(data)
                    }
                    this[loading] = false
                }
            }
            // This starts after the state write finishes, so the redraw reads the new values.
            coroutineScope.launch {
                glanceAppWidget.update(context, glanceId)
            }
        }
    }

    open suspend fun getGlanceIds(context: Context): List<GlanceId> {
        TODO("Not yet implemented")
    }

    open suspend fun getData(
        city: City,
        widgetType: WidgetType
    ): WidgetUIInfo<T> {
        TODO("Not yet implemented")
    }


    /**
     * This always resumes with null. When the stored error is -1, nothing changes; otherwise the
     * loading flag is set and the redraw call returns before resuming.
     */
    open suspend fun updateToLoadingView(context: Context, glanceId: GlanceId): Boolean? =
        suspendCoroutine { continuation ->
            coroutineScope.launch {
                val prefs = getAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId)
                if (prefs[error] == -1) {
                    continuation.resume(null)
                } else {
                    updateAppWidgetState(
                        context,
                        PreferencesGlanceStateDefinition,
                        glanceId
                    ) { store ->
                        store.toMutablePreferences().apply {
                            this[loading] = true
                        }
                    }
                    glanceAppWidget.update(context, glanceId)
                    continuation.resume(null)
                }
            }
        }
}

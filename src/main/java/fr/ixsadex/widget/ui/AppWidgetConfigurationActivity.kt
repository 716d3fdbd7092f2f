/*
 * Lets the user pick a city for a home-screen Glance widget and saves that choice into the
 * widget's state. onCreate marks the result as cancelled, reads the widget id and shows a Compose
 * list of favourite cities with a search bar. getData is the save path. On the main scope it finds
 * the GlanceId whose stored state matches the widget id, turns a "geoloc" entry into a real city
 * from the last known location, stores the data, redraws the widget and returns RESULT_OK.
 * Subclasses supply the widget, its type, its GlanceIds and its data. When no location is
 * available, the location branch opens a GPS, settings or permission dialog instead.
 */
package fr.ixsadex.widget.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.vmadalin.easypermissions.EasyPermissions
import com.vmadalin.easypermissions.dialogs.SettingsDialog
import com.vmadalin.easypermissions.models.PermissionRequest
import fr.ixsadex.R
import fr.ixsadex.bean.Ville
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.service.WidgetLocationRepository
import fr.ixsadex.util.MFDialog
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.resumeIfActive
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.GenericWidgetUseCase
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.receiver.WidgetReceiver
import fr.ixsadex.widget.utils.WidgetCityUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Generic over T, the data type carried by GenericWidgetUseCase and WidgetUIInfo. The defaults
 * below configure an observation widget, and subclasses override them for other widget types.
 */
open class AppWidgetConfigurationActivity<T> :
    AppWidgetConfigurationActivityAbstract<T>(),
    EasyPermissions.PermissionCallbacks,
    EasyPermissions.RationaleCallbacks {

    // Id of the Widget
    private var appWidgetId: Int = 0
    /**
     * Set to true once a "geoloc" favourite starts being resolved from the device location, and
     * reset to false in onCreate.
     */
    var isGeoloc = false

    // Location manager for the Widget Case
    private lateinit var locationRepository: WidgetLocationRepository

    // Booleen to remove the configuration screen of Android (with the widget configuration).
    private var shouldMoveToBackground = false

    // Main scope for launching different coroutine during the configuration
    private val coroutineScope: CoroutineScope = MainScope()

    // Widget ID Key
    val widgetIDKey = WidgetReceiver.widgetID

    // viewmodel
    private val mainViewModel by viewModels<MainViewModel>()

    // Compote for returning the good GlanceAppWidget
    open fun getAppWidget(): GlanceAppWidget = ObservationWidget()

    // Compote for returning the good Widget Type
    open fun getWidgetType(): WidgetType = WidgetType.Observation

    // Compote for returning the good UseCase
    open fun getUseCase(): GenericWidgetUseCase<T> = GenericWidgetUseCase()

    // ======================================================================== //
    // ===================== Override Function ================================ //
    // ======================================================================== //

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // The result is set to cancelled first, so leaving the screen by any path other than
        // endView tells the launcher not to keep the new widget.
        setResult(Activity.RESULT_CANCELED)
        // The host puts the widget id under EXTRA_APPWIDGET_ID. A missing intent or missing extras
        // fall back to INVALID_APPWIDGET_ID, so the check below covers all three cases.
        appWidgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // No host id means the activity was opened some other way, so endView will also move the
        // task to the background. If "widgetId" is missing too, getInt returns 0, the same value
        // as INVALID_APPWIDGET_ID.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Fall back to the widget id passed under the "widgetId" extra
            shouldMoveToBackground = true
            appWidgetId = intent?.extras?.getInt("widgetId") ?: AppWidgetManager.INVALID_APPWIDGET_ID
        }
        MFLog.d("Widget Type = ${getWidgetType()}, Widget ID = $appWidgetId")
        // Resize mode lets the layout shrink when the keyboard opens for the search text.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        isGeoloc = false

        // The favourite list is read once, when the content is first set. The Compose tree gets
        // the activity as its context and a click handler built on it.
        setContent {
            ConfigureView(
                context = this,
                cityFavoris = getCitiesFromFavorites(this),
                mainViewModel = mainViewModel,
                onConfigure = CityClickHandler(this)
            )
        }
    }

    /**
     * Reads favourites through WidgetCityUtils and narrows them by widget type. The observation
     * widget keeps only entries whose type is "france" or "geoloc", while every other widget type
     * gets the full list. For example, favourites typed "france", "geoloc" and any third type give
     * two cities for Observation and three otherwise.
     */
    private fun getCitiesFromFavorites(context: Context): List<City> {
        var cityFavoris = WidgetCityUtils.getFavorisCity(context)
        MFLog.d("Widget Type = ${getWidgetType()}")
        when (getWidgetType()) {
            WidgetType.Observation,
            -> {
                cityFavoris = cityFavoris.filter { it.type == "france" || it.type == "geoloc" }
            }
            else -> {
                // Nothing, data already good
            }
        }
        return cityFavoris
    }

    @Composable
    fun ConfigureView(
        context: Context,
        cityFavoris: List<City>,
        mainViewModel: MainViewModel,
        onConfigure: (City) -> Unit,
    ) {
        // The by delegates read the view model's Compose states, so this function recomposes when
        // the search bar state or the search text changes. The result list is passed on as a state
        // object rather than read here.
        val searchWidgetState by mainViewModel.searchWidgetState
        val searchTextState by mainViewModel.searchTextState
        val list = mainViewModel.mutableList

        MainAppBar(
            context = context,
            searchWidgetState = searchWidgetState,
            searchTextState = searchTextState,
            onSearchTextChange = SearchTextChangeListener(mainViewModel, this),
            onCloseClick = SearchWidgetClosedAction(mainViewModel),
            onSearch = SearchResultsLogListener(mainViewModel, this),
            onOpenSearch = SearchWidgetOpenedAction(mainViewModel),
        )

        // The 80dp top padding keeps the list clear of the app bar, which is drawn in the same
        // content with no column around the two.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 20.dp, top = 80.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // ConfigureViewLazyContent builds a LazyListScope block, and invoke(this) runs it in
            // this column's scope, with the search results state cast to a list of Ville.
            ConfigureViewLazyContent(
                cityFavoris = cityFavoris,
                searchResults = list as MutableState<List<Ville>>,
                context = context,
                onConfigure = onConfigure,
                dirty = 0,
            ).invoke(this)
        }
    }

    /**
     * Runs on the main scope so the steps happen in order: find the GlanceId, resolve the city,
     * store the data, redraw, then close with RESULT_OK.
     */
    fun getData(context: Context, city: City) {
        coroutineScope.launch {
            // The id is null when no stored state matches appWidgetId. It is still passed on, and
            // updateWidget skips a null id.
            val glanceID = getGlanceIdFromCurrentAppWidgetId(context, appWidgetId)

            val cityDetail = getCorrectCity(context, city)
            // A null city means the location lookup gave nothing. Returning here leaves the
            // activity open with the cancelled result, so the user can answer the dialog opened by
            // getCityFromLocation or pick again.
            if (cityDetail == null) {
                MFLog.d("ERROR WITH CITY (LOCATION)")
                return@launch
            }
            getAndSetDataInPrefs(context, glanceID, cityDetail)
            updateWidget(context, glanceID)
            endView()
        }
    }

    /**
     * Open hook. By default only a "geoloc" entry is resolved through the device location, and any
     * other city is returned unchanged.
     */
    open suspend fun getCorrectCity(context: Context, city: City): City? {
        MFLog.d("getCorrectCity")
        if (city.type == "geoloc") {
            return getCityFromLocation(context, city)
        }
        return city
    }

    /**
     * Suspends until the last-known-location callback answers. MissingPermission is suppressed
     * here, and the permission state is only examined once no location comes back.
     */
    @SuppressLint("MissingPermission")
    // Get de ville depuis la city giver
    private suspend fun getCityFromLocation(context: Context, city: City) = suspendCancellableCoroutine<City?> { cont ->
        isGeoloc = true
        MFLog.d("getCityFromLocation")
        // The repository is created on each lookup and kept in the lateinit field, which the
        // callback reads again for the GPS check.
        locationRepository = WidgetLocationRepository(context)
        locationRepository.getLastLocation { location ->
            if (location != null) {
                MFLog.d("getCityFromLocation location = $location")
                // With a location, getCityFromLocationCoroutine receives the continuation and the
                // location on the main scope. launch always returns a Job, so the callback returns
                // here, and the code below runs only for a null location.
                val job = coroutineScope.launch {
                    getCityFromLocationCoroutine(cont, location)
                }
                if (job != null) {
                    return@getLastLocation
                }
            }

            MFLog.d("GEOLOC - getCityFromLocation location no Location")
            // The caller gets null through resumeIfActive before any dialog opens, so getData
            // stops while the user deals with GPS or permissions.
            cont.resumeIfActive(null)
            // Dialogs are chosen in this order. If GPS is off, an info dialog offers the location
            // settings. Otherwise, when background location is missing, a denied fine-location
            // permission shows the settings dialog and a granted one starts a new request. When
            // both permissions are held, nothing is shown.
            if (!locationRepository.isGPSEnabled(context)) {
                // Open GPS
                MFLog.d("Test")
                MFDialog.createInfoDialog(
                    context,
                    "",
                    getString(R.string.widget_error_location_disabled_message),
                    LocationSettingsClickListener(this@AppWidgetConfigurationActivity),

                )
            } else if (!EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    // Open popup location without background
                    MFLog.d("GEOLOC - denied")
                    SettingsDialog.Builder(this)
                        .title(R.string.location_background_denied_title)
                        .rationale(R.string.location_background_permissions_explanation_widget)
                        .positiveButtonText(R.string.ok)
                        .negativeButtonText(R.string.cancel)
                        .build()
                        .show()
                } else {
                    // Open popup location and ask for request locatin with background preference
                    MFLog.d("GEOLOC - granted")
                    requestLocationPermissions()
                }
            }
        }
    }

    /**
     * Forwards the system result to EasyPermissions, which then calls the callbacks below with
     * this activity as the receiver.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this,
        )
    }

    /*
     * EasyPermission Callbacks
     */
    @Suppress("EmptyFunctionBlock")
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        MFLog.d("PermissionsGranted")
    }

    /**
     * Shows the same settings dialog as getCityFromLocation does when fine location is denied.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        MFLog.d("GEOLOC - onPermissionsDenied:$requestCode:${perms.size}")
        SettingsDialog.Builder(this)
            .title(R.string.location_background_denied_title)
            .rationale(R.string.location_background_permissions_explanation_widget)
            .positiveButtonText(R.string.ok)
            .negativeButtonText(R.string.cancel)
            .build()
            .show()
    }

    override fun onRationaleAccepted(requestCode: Int) {
        MFLog.d("TEST BACKGROUND = onRationaleAccepted")
    }

    override fun onRationaleDenied(requestCode: Int) {
        MFLog.d("TEST BACKGROUND = onRationaleDenied")
    }

    /**
     * Request locations permissions based on Android versions
     */
    private fun requestLocationPermissions() {
        MFLog.d("GEOLOC - enableVigilanceLocationNotification")
        // From Android 10 (Q), background location is a separate runtime permission. It is
        // requested through EasyPermissions with code 100 and a rationale, and the answer comes
        // back through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                EasyPermissions.requestPermissions(
                    this,
                    PermissionRequest.Builder(this)
                        .code(100)
                        .perms(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                        .rationale(R.string.location_background_permissions_explanation_widget)
                        .positiveButtonText(android.R.string.ok)
                        .negativeButtonText(android.R.string.cancel)
                        .build(),
                )
            }
        } else {
            // Before Q there is no background permission. Once the user confirms the explanation,
            // fine and coarse location are requested with code 50, but only when neither is
            // granted. Cancel just closes the dialog.
            val builder = AlertDialog.Builder(this, R.style.MFDialog)
                .setCancelable(false)
                .setMessage(R.string.location_background_permissions_explanation_widget)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val activity = this

                    if ((
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            )
                    ) {
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                            50,
                        )
                    }
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> }
            builder.show()
        }
    }

    /**
     * Open hook returning the GlanceIds of this widget class. The base version throws
     * NotImplementedError, so a subclass must override it before getData runs.
     */
    open suspend fun getGlanceIds(context: Context): List<GlanceId> {
        TODO("Not yet implemented")
    }

    // Get the current glance ID of this widget
    private suspend fun getGlanceIdFromCurrentAppWidgetId(context: Context, appWidgetId: Int): GlanceId? {
        MFLog.d("getGlanceIdFromCurrentAppWidgetId")
        val listGlanceIds = getGlanceIds(context)
        // Ref.ObjectRef is a mutable holder that the state update blocks can write into. It starts
        // as null.
        val found = Ref.ObjectRef<GlanceId?>()
        for (id in listGlanceIds) {
            MFLog.d("Current Glance ID = $id")
            // The loop does not stop at a match, so every GlanceId's state passes through
            // updateAppWidgetState, and found is read only after all of them have run.
            updateAppWidgetState(
                context,
                PreferencesGlanceStateDefinition,
                id,
            ) { prefs ->
                // Keep the glance id whose stored widget id matches this widget (a new one takes it)
                GlanceIdFromAppWidgetIdUpdate(this, appWidgetId, found, id).update(prefs)
            }
        }
        val glanceId = found.element
        MFLog.d("glanceID FOUNDED = $glanceId")
        return glanceId
    }

    // Get the current widget prefs given a glance ID
    suspend fun getPrefsWithGlanceId(
        context: Context,
        glanceId: GlanceId?,
        callback: (MutablePreferences) -> Unit,
    ) {
        MFLog.d("getPrefsWithGlanceId")
        // Nothing happens for a null GlanceId. Otherwise the stored preferences are copied to a
        // mutable set and the callback edits that copy. Returning the copy from the block makes
        // updateAppWidgetState persist the edits.
        glanceId?.let {
            val prefs = updateAppWidgetState(
                context,
                PreferencesGlanceStateDefinition,
                it,
            ) { currentPrefs ->
                var mutablePrefs = currentPrefs.toMutablePreferences()
                callback.invoke(mutablePrefs)
                mutablePrefs
            }
        }
    }

    private suspend fun updateWidget(
        context: Context,
        glanceId: GlanceId?,
    ) {
        MFLog.d("updateWidget with glanceID = $glanceId")
        // Only a non-null GlanceId is redrawn, using the widget from getAppWidget so the state
        // just stored is rendered.
        glanceId?.let { getAppWidget().update(context, it) }
    }

    /**
     * Open hook for the widget data built from a city. It throws NotImplementedError unless
     * overridden.
     */
    open suspend fun setDataInPrefs(city: City): WidgetUIInfo<T> {
        TODO("Not yet implemented")
    }

    /**
     * Turns getAndSetDataInPrefsCoroutine into a suspend call. The work is launched on the main
     * scope and its Boolean resumes this continuation, so getData waits for it before redrawing.
     */
    open suspend fun getAndSetDataInPrefs(context: Context, glanceId: GlanceId?, city: City): Boolean = suspendCoroutine<Boolean> { continuation ->
        MFLog.d("getAndSetDataInPrefs")
        coroutineScope.launch {
            continuation.resume(getAndSetDataInPrefsCoroutine(context, city, glanceId))
        }
    }

    private fun endView() {
        // The launcher keeps a newly placed widget only when the result is RESULT_OK with the same
        // id under EXTRA_APPWIDGET_ID. finish then closes the configuration screen.
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()
        // Set in onCreate when the id came from the "widgetId" extra. moveTaskToBack(true) sends
        // the whole task to the background, including any activity below this one.
        if (shouldMoveToBackground) {
            moveTaskToBack(true)
        }
    }

    companion object
}

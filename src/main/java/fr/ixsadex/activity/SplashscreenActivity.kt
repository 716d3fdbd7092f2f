/*
 * Runs the launch screen: it loops a bundled video, checks for a mandatory app update, then walks
 * a fixed chain of steps before handing over to the main activity. Unless an immediate update is
 * started, it enqueues notification channel and subscription work, asks for location and then
 * notification permission, and, whatever the answers, moves on to the consent notice and then to
 * loading an interstitial ad. Loading the ad first resolves the city to show, from a notification,
 * a widget, a saved favorite, the device location or the last city viewed, and stores it for the
 * main intent's extras. The main activity is launched by the first of the ad ending or failing and
 * a six-second timeout; the stopWatchDog flag makes that launch happen only once.
 */
package fr.ixsadex.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.SurfaceHolder
import android.view.WindowManager
import android.widget.VideoView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.atinternet.tracker.CustomVar
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.ui.SASInterstitialManager
import com.vmadalin.easypermissions.EasyPermissions
import com.vmadalin.easypermissions.models.PermissionRequest

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.bean.Ville
import fr.ixsadex.db.ConfigHomeScreen
import fr.ixsadex.db.DatabaseHelper
import fr.ixsadex.manager.CurrentManager
import fr.ixsadex.manager.ForecastMetaManager
import fr.ixsadex.manager.ForecastV2Manager
import fr.ixsadex.service.AppLocationRepository
import fr.ixsadex.service.SubscriberJobIntentService
import fr.ixsadex.util.AdUtils
import fr.ixsadex.util.AppUpdater
import fr.ixsadex.util.LastCityViewHelper
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.georeverseIfFrance
import fr.ixsadex.util.toVille

import io.didomi.sdk.Didomi
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent

import java.sql.SQLException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.UiThread
import org.androidannotations.annotations.ViewById

@EActivity(R.layout.activity_splashscreen)
@SuppressLint("Registered")
open class SplashscreenActivity : AppCompatActivity(),
    EasyPermissions.PermissionCallbacks,
    SASInterstitialManager.InterstitialListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    SurfaceHolder.Callback {

    companion object {
        /**
         * Request codes passed to EasyPermissions and matched in onPermissionsGranted and
         * onPermissionsDenied to decide which step of the chain comes next.
         */
        private const val REQUEST_LOCATION_PERMISSION_CODE = 50
        private const val REQUEST_NOTIFICATION_PERMISSION_CODE = 51
    }

    // MARK: - Variables

    private var adDisplayed: Boolean = false
    /**
     * Created in onCreate; its remote check decides whether an immediate update replaces the whole
     * splash flow, and onResume forwards every resume to it.
     */
    private lateinit var appUpdater: AppUpdater

    /**
     * First row of the home screen config table, or null when the table is empty or the query
     * fails; null sends getCorrectCity to its geolocation branch.
     */
    private var configHomeScreen: ConfigHomeScreen? = null
    @ViewById(R.id.video)
    lateinit var videoView: VideoView

    /**
     * City chosen by loadAdFrom; its coordinates become the main intent's lat/lon extras and feed
     * the forecast requests when the ad is shown.
     */
    private var currentCity: Ville? = null
    /**
     * Set once by launchMainActivity; afterwards further launches, the timeout's launch and
     * showing a freshly loaded ad are all skipped.
     */
    private var stopWatchDog: Boolean = false
    /**
     * IO scope for the update check; subscribeChannels and requestLocationPermission are called
     * from it, and the latter switches to the main thread itself through MainScope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Plays the splash video onto the VideoView's surface; created with the activity and released
     * in onDestroy.
     */
    private val mediaPlayer = MediaPlayer()

    private lateinit var locationRepository: AppLocationRepository
    private lateinit var prefs: SharedPreferences
    /**
     * Built in onCreate and filled with extras by getCorrectCity and setMainIntentExtras before
     * launchMainActivity starts it.
     */
    private lateinit var mainIntent: Intent

    /**
     * Persisted flag, true until the main activity is first launched; while true, the location
     * explanation dialog comes before the permission request.
     */
    private var firstRun: Boolean
        get() = prefs.getBoolean("firstrun", true)
        set(firstRun) = prefs.edit().putBoolean("firstrun", firstRun).apply()

    // Override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnCompletionListener(this)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        locationRepository = AppLocationRepository(this)
        // Read before any city lookup because getCorrectCity branches on it.
        configHomeScreen = getConfigHomeScreen()
        mainIntent = Intent(this@SplashscreenActivity, MainActivity_::class.java)
        appUpdater = AppUpdater(applicationContext, this)

        // The remote update check runs off the main thread; with an immediate update none of the
        // permission, consent or ad steps start from here.
        coroutineScope.launch {
            val updateType = appUpdater.fetchRemoteForUpdateType()
            if (updateType == AppUpdater.APPUPDATE.IMMEDIATE) {
                appUpdater.runImmediateUpdate()
            } else {
                subscribeChannels()
                requestLocationPermission()
            }
        }
    }

    @AfterViews
    fun init() {
        // Playback needs an existing surface, so it starts from surfaceCreated rather than here.
        videoView.holder.addCallback(this)
    }

    override fun onResume() {
        super.onResume()
        appUpdater.handleResumeState()
    }

    override fun onDestroy() {
        super.onDestroy()
        MFLog.i("SplashScreen destroyed")
        mediaPlayer.release()
    }

    // Private

    // Set Extras for the main intent
    private fun setMainIntentExtras() {
        // Coordinates are added only when a city was resolved; with a null city the main activity
        // receives neither extra. CLEAR_TASK with NEW_TASK removes this splash screen from the
        // back stack.
        currentCity?.latitude?.let { mainIntent.putExtra("extra_city_lat", it) }
        currentCity?.longitude?.let { mainIntent.putExtra("extra_city_lon", it) }
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    }

    /**
     * Both jobs are enqueued, channel creation before subscription, on every start that is not an
     * immediate update.
     */
    private fun subscribeChannels() {
        // Notifications
        SubscriberJobIntentService.enqueueWork(
            this,
            SubscriberJobIntentService.Companion.SubscriberWork.CREATE_CHANNELS
        )
        SubscriberJobIntentService.enqueueWork(
            this,
            SubscriberJobIntentService.Companion.SubscriberWork.SUBSCRIPTION
        )
    }

    private fun setupCMP() {
        val didomi = Didomi.getInstance()
        // The ad waits for consent: when a notice must be collected it is shown and loadAd runs
        // only once it is hidden; otherwise loadAd runs as soon as the SDK is ready.
        didomi.onReady {
            if (didomi.isUserStatusPartial() && didomi.shouldUserStatusBeCollected()) {
                didomi.setupUI(this@SplashscreenActivity)
                didomi.addEventListener(object : EventListener() {
                    override fun hideNotice(event: HideNoticeEvent) {
                        super.hideNotice(event)
                        MFLog.i("CMP Notice Hide")
                        loadAd()
                    }
                })
            } else loadAd()
        }
    }

    private fun requestNotificationPermission() {
        requestPermission(REQUEST_NOTIFICATION_PERMISSION_CODE, Manifest.permission.POST_NOTIFICATIONS)
    }


    private fun requestLocationPermission() {
        // Switches to the main thread because this is called from the IO scope and the dialog
        // needs the UI. On a first run the coroutine suspends until the user taps OK, so the
        // system prompt only follows the explanation.
        MainScope().launch {
            if (firstRun) {
                showLocationExplanationDialog()
            }
            requestPermission(REQUEST_LOCATION_PERMISSION_CODE, Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun requestPermission(permissionCode: Int, permission: String) {
        MFLog.d("Request Permission: $permission")
        // A permission EasyPermissions reports as already denied is routed straight to
        // onPermissionsDenied without a new prompt, so the chain still advances to the next step.
        if(EasyPermissions.somePermissionDenied(this, permission)) {
            onPermissionsDenied(permissionCode, listOf(permission))
        } else {
            EasyPermissions.requestPermissions(
                this,
                PermissionRequest
                    .Builder(this)
                    .code(permissionCode)
                    .theme(R.style.MFDialog)
                    .perms(arrayOf(permission))
                    .build()
            )
        }
    }

    /**
     * Not cancelable, so the only way out is the OK button, which resumes the suspended caller.
     */
    private suspend fun showLocationExplanationDialog() = suspendCoroutine<Unit> { continuation ->
        val builder = AlertDialog.Builder(this, R.style.MFDialog)
        builder.setCancelable(false)
        builder.setMessage(R.string.location_permissions_explanation)
        builder.setPositiveButton(android.R.string.ok) { _, _ ->
            continuation.resume(Unit)
        }
        builder.show()
    }

    /**
     * A null last location resumes with an exception, which getCorrectCity's geolocation branch
     * catches to fall back to the last city viewed.
     */
    private suspend fun getUserLocation(): Location = suspendCoroutine { continuation ->
        locationRepository.getLastLocation { location ->
            MFLog.d("User location = $location")
            if (location != null) continuation.resume(location)
            else continuation.resumeWithException(Exception(""))
        }
    }

    /**
     * Picks the city in priority order: notification launch, widget launch with both coordinate
     * extras, a favorite home screen config, then geolocation. Example: opened from a widget with
     * only widgetExtraCityType set, the widget branch is skipped and the home screen config
     * decides. Errors from the notification and widget lookups propagate to loadAd.
     */
    private suspend fun getCorrectCity(isGeolocPermissionGranted: Boolean): Ville? {
        // Sends the analytics view and records the permission outcome on the main intent before
        // any branch, so both happen whichever city source wins.
        tagATT(isGeolocPermissionGranted)

        mainIntent.putExtra("permissions_gps", if (isGeolocPermissionGranted) "granted" else "denied")

        val extras = intent
        val startFromWidget = extras != null && extras.getBooleanExtra("startFromWidget", false)

        return if (extras != null && extras.getBooleanExtra("startFromNautilus", false)) {
            MFLog.d("Config City is from Notification")
            val inseepp = extras.getStringExtra("extra_city_inseepp")
            mainIntent.putExtra("startFromNautilus", true)
            getMetadataFromInseepAndReturnCity(inseepp)

        } else if (startFromWidget && extras.getStringExtra("widgetExtraCityType") != null && extras.getStringExtra("widgetExtraCityIndicatif") != null) {
            MFLog.d("Config City is from Widget")
            val locationFromWidget = Location("gps")
            // The widget passes its coordinates as strings; a value that does not parse as a
            // double throws and lands in loadAd's fallback.
            locationFromWidget.latitude = extras.getStringExtra("widgetExtraCityType")!!.toDouble()
            locationFromWidget.longitude = extras.getStringExtra("widgetExtraCityIndicatif")!!.toDouble()
            mainIntent.putExtra("extra_city_name", extras.getStringExtra("widget_extra_city_name"))
            getMetadataFromLocationAndReturnCity(locationFromWidget)

        } else if (configHomeScreen != null && !configHomeScreen!!.isGeoloc) {
            MFLog.d("Config Home Screen is Favorite")
            val favorisDao = DatabaseHelper.getHelper(this).favorisDao
            // A favorite whose row is missing gives a null city, which then reaches loadAdFrom as
            // is.
            val favoris = favorisDao.queryForId(configHomeScreen?.idFavoris)
            favoris?.ville
        } else {
            MFLog.d("Config Home Screen is Geoloc")
            try {
                // Throwing here reuses the catch block, so a denied permission gets the same error
                // extra and last-city fallback as a missing location.
                if (!isGeolocPermissionGranted) throw Throwable("Geoloc permission is not granted")
                val userLocation = getUserLocation()
                getMetadataFromLocationAndReturnCity(userLocation)
            } catch (e: Throwable) {
                MFLog.e("ERROR: ${e.localizedMessage}")
                mainIntent.putExtra("error_gps", getString(R.string.error_gps_not_available))
                LastCityViewHelper.getLastCityViewed(this@SplashscreenActivity)
            }

        }
    }

    /**
     * Resumes with the mapped city on a value and throws the error on failure, so callers get the
     * lookup as an ordinary suspending result.
     */
    private suspend fun getMetadataFromLocationAndReturnCity(location: Location) = suspendCoroutine<Ville?>{ continuation ->
        ForecastMetaManager().getMetaData(location.latitude, location.longitude) { result ->
            val value = result.value
            val error = result.error

            if (value != null && error == null) {
                continuation.resume(value.toVille())
            } else if (error != null && value == null) {
                continuation.resumeWithException(error)
            }
        }
    }

    /**
     * Same pattern as the location lookup, but keyed by the inseepp string taken from the
     * notification extras.
     */
    private suspend fun getMetadataFromInseepAndReturnCity(inseep: String?) = suspendCoroutine<Ville?> { continuation ->
        ForecastMetaManager().getMetaData(inseep) { result ->
            val value = result.value
            val error = result.error

            if (value != null && error == null) {
                continuation.resume(value.toVille())
            } else if (error != null && value == null) {
                continuation.resumeWithException(error)
            }
        }
    }
    
    fun loadAd() {
        MainScope().launch {
            val isGeolocPermissionGranted =
                EasyPermissions.hasPermissions(this@SplashscreenActivity, Manifest.permission.ACCESS_FINE_LOCATION)

            // Any failure while resolving the city falls back to the last city viewed; the widget
            // city name extra is removed so it cannot label that different city.
            val city = try {
                getCorrectCity(isGeolocPermissionGranted)
            } catch (e: Throwable) {
                MFLog.e("ERROR: ${e.localizedMessage}")
                mainIntent.removeExtra("extra_city_name")
                LastCityViewHelper.getLastCityViewed(this@SplashscreenActivity)
            }
            // Runs whether or not a city was found, so the ad request and the timeout always start
            // once consent is settled.
            loadAdFrom(city)
        }
    }

    private fun loadAdFrom(city: Ville?) {
        city?.let{ it.georeverseIfFrance(this) }
        // Stored after the call so setMainIntentExtras and the forecast requests read the same
        // object.
        currentCity = city
        MFLog.i("Loading AD Interstitial")
        // Ad Configuration & Loading
        AdUtils.instance.loadInterstitial(this, this, city)
        // Started after the ad request, so the six seconds count from here.
        startTimeout()
    }

    private fun getForecastFromLatLongToCache(lat: Double?, lon: Double?) {
        // NOSONAR
        if (lat != null && lon != null) {
            // Runs outside the activity's lifecycle, so the three requests continue after the
            // splash finishes; their callbacks only log.
            GlobalScope.launch {
                MFLog.d("Request Forecast Data to be cached")
                CurrentManager().getCurrent(lat, lon) {
                    MFLog.d("Observation Cached")
                }
                ForecastV2Manager().getMomentsForecast(lat, lon) {
                    MFLog.d("Moments Forecast cached")
                }
                ForecastV2Manager().getHourlyForecast(lat, lon) {
                    MFLog.d("Hourly Forecast cached")
                }
            }
        } }
    // Callback of globahWatchDog
    @UiThread(delay = 6000)
    open fun startTimeout() {
        // The annotation runs this on the UI thread 6000 ms after the call. The main activity is
        // launched only if it was not launched already and no ad is on screen; a shown ad leaves
        // the launch to its dismissal.
        MFLog.e("globalWatchDog timeout")
        if (!stopWatchDog && !adDisplayed) {
            MFLog.e("globalWatchDog launched Main Activity")
            launchMainActivity()
        }
    }

    @UiThread
    open fun launchMainActivity() {
        // Guard and flag together mean ad callbacks and the timeout may all call this, but only
        // the first call starts the main activity.
        if (stopWatchDog) return

        stopWatchDog = true
        firstRun = false // Avoid showing permission dialog when coming back to app while we're !FirtRun
        setMainIntentExtras()
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) // Leave fullscreen mode
        startActivity(mainIntent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Denied and granted continue the same chain: location leads to the notification request and
     * notification leads to the consent step, so the ad flow never depends on the answers.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        MFLog.d("Permission DENIED = $perms")
        when (requestCode) {
            REQUEST_LOCATION_PERMISSION_CODE -> requestNotificationPermission()
            REQUEST_NOTIFICATION_PERMISSION_CODE -> setupCMP()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        MFLog.d("Permission GRANTED = $perms")
        when (requestCode) {
            REQUEST_LOCATION_PERMISSION_CODE -> requestNotificationPermission()
            REQUEST_NOTIFICATION_PERMISSION_CODE -> setupCMP()
        }
    }

    private fun getConfigHomeScreen(): ConfigHomeScreen? {
        var configHomeScreen: ConfigHomeScreen? = null
        try {
            val list = DatabaseHelper.getHelper(this).configHomeDao.queryForAll()
            // Only the first row is used; an empty table or an SQLException leaves the result
            // null.
            if (list.isNotEmpty()) {
                configHomeScreen = list[0]
            }
        } catch (e: SQLException) {
            MFLog.e("Couldn't retreive home favoris :\u00a0" + e.message)
        }
        return configHomeScreen
    }

    // Interstitial Listener Callbacks

    override fun onInterstitialAdLoaded(
        interstitialManager: SASInterstitialManager,
        adElement: SASAdElement) {
        MFLog.i("Interstitial loading completed.")
        // Show the ad only if it is showable and the main activity has not been launched yet
        if (interstitialManager.isShowable && !stopWatchDog) interstitialManager.show()
        else {
            // Otherwise, go straight to the main activity
            MFLog.e("No interstitial ad currently loaded.")
            launchMainActivity()
        }
    }

    override fun onInterstitialAdFailedToLoad(
        interstitialManager: SASInterstitialManager,
        exception: Exception) {
        MFLog.e("Interstitial failed to load: $exception")
        launchMainActivity()
    }

    override fun onInterstitialAdShown(interstitialManager: SASInterstitialManager) {
        MFLog.i("Interstitial was shown.")
        // Marks the ad as on screen so the timeout no longer launches the main activity while it
        // is visible.
        adDisplayed = true
        val lat = currentCity?.latitude?.toDouble()
        val lon = currentCity?.longitude?.toDouble()
        // Null coordinates skip the forecast requests entirely.
        getForecastFromLatLongToCache(lat, lon)
    }

    override fun onInterstitialAdFailedToShow(
        interstitialManager: SASInterstitialManager,
        exception: Exception) {
        MFLog.i("Interstitial failed to show: $exception")
        launchMainActivity()
    }

    override fun onInterstitialAdDismissed(interstitialManager: SASInterstitialManager) {
        MFLog.i("Interstitial was dismissed.")
        launchMainActivity()
    }

    override fun onInterstitialAdClicked(interstitialManager: SASInterstitialManager) {
        MFLog.i("Interstitial was clicked.")
    }

    override fun onInterstitialAdVideoEvent(
        interstitialManager: SASInterstitialManager,
        event: Int) {
        MFLog.i("Video event $event was triggered on Interstitial.")
    }

    // MediaPlayer Callbacks

    override fun onPrepared(mp: MediaPlayer?) {
        mp?.start()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // Restarting on completion loops the video for as long as the splash stays up.
        mp?.start()
    }

    // Video Callbacks

    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        // Reset first because the surface can be created again, and setDataSource is only allowed
        // on an idle player. Playback starts in onPrepared once the asynchronous prepare ends.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(
            applicationContext,
            Uri.parse("android.resource://" + packageName + "/raw/" + "splash_video")
        )
        mediaPlayer.setDisplay(surfaceHolder)
        mediaPlayer.prepareAsync()

    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) { /*NOP*/}
    override fun surfaceDestroyed(holder: SurfaceHolder) {/*NOP*/}

    private fun tagATT(isGeolocPermissionGranted: Boolean) {
        // Tags the splash screen view with custom variable 1 set to "1" when location permission
        // is granted and "2" otherwise.
        with(MeteoFranceApplication.getTracker().Screens().add("splash_screen").setLevel2(14)) {
            CustomVars().add(
                1,
                if (isGeolocPermissionGranted) "1" else "2",
                CustomVar.CustomVarType.App
            )
            sendView()
        }
    }
}

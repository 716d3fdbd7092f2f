/*
 * Decides where the widget's forecast comes from and reports the outcome through callback
 * properties that the caller sets before calling update. update reads the stored favorite id and
 * then either asks for configuration, follows the device's last location or uses a stored favorite
 * city. Both lookup paths end in fetchForecastToUpdateContent, which arms a watchdog and requests
 * the full forecast. Errors reach dataFailed only when the last success is more than six hours
 * old; otherwise they just end the loading state.
 */
package fr.ixsadex.widget

import android.content.Context
import android.content.SharedPreferences

import com.j256.ormlite.dao.Dao

import fr.ixsadex.R
import fr.ixsadex.bean.PrevisionFull
import fr.ixsadex.bean.Ville
import fr.ixsadex.bean.enums.VigilanceSeverity
import fr.ixsadex.db.DatabaseHelper
import fr.ixsadex.db.Favoris
import fr.ixsadex.manager.ForecastManager
import fr.ixsadex.manager.WarningMaxColorManager
import fr.ixsadex.service.AppLocationRepository
import fr.ixsadex.service.ForecastService
import fr.ixsadex.service.LocationRepository
import fr.ixsadex.util.Pos
import fr.ixsadex.util.appContext
import fr.ixsadex.util.getPos
import fr.ixsadex.util.hoursBetween
import fr.ixsadex.util.int
import fr.ixsadex.util.long

import java.sql.SQLException
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WidgetManager @Throws(SQLException::class) constructor(
    sharedPref: SharedPreferences = appContext.getSharedPreferences("my_app_settings", Context.MODE_PRIVATE),
    private val locationRepository: LocationRepository = AppLocationRepository(appContext),
    private val favorisDao: Dao<Favoris, Int> = DatabaseHelper.getHelper(appContext).favorisDao,
    private val forecastManager: ForecastService = ForecastManager(),
    private val ctx: Context = appContext,
    private val watchdogDelay: Long = 5000L
) {

    private val favorisId: Int by sharedPref.int(0, "widgetFavoriteId")
    /**
     * Written only after a successful forecast. The default 0 is the epoch, so until a first
     * success, fail measures the gap from then.
     */
    private var lastTimeData: Long by sharedPref.long(0L, "last_time_widget_ok")
    private val lastDateDataOk get() = Date(lastTimeData)
    /**
     * Set only from a favorite and cleared by update; it replaces the city in the response so that
     * the widget shows the favorite's own Ville.
     */
    private var fixForecastVille: Ville? = null
    /**
     * Every hook defaults to a no-op, so calls made before the caller assigns it are dropped.
     */
    var loading: (Boolean) -> Unit = { }
    var configure: () -> Unit = { }
    var updateContent: (PrevisionFull) -> Unit = { }
    var updateVigi: (VigilanceSeverity) -> Unit = { }
    var dataFailed: (Int) -> Unit = { }
    /**
     * Reset before each request and read by the watchdog coroutine to tell whether the response
     * came in time.
     */
    var hasResponse = false


    /**
     * If the last success was 3 hours ago, only loading(false) runs and the old content stays; if
     * it was 8 hours ago, dataFailed gets the message id.
     */
    private fun fail(id: Int) {
        if (lastDateDataOk.hoursBetween(Date()) > 6) {
            dataFailed.invoke(id)
        } else {
            loading.invoke(false)
        }
    }

    private fun fetchForecastToUpdateContent(pos: Pos) {
        hasResponse = false
        // Started before the request: if no response has arrived after watchdogDelay ms (5000 by
        // default), it calls fail.
        launchWatchdog()
        forecastManager.getFullForecast(pos.lat, pos.lon) { result ->

            hasResponse = true
            // Only a value with no error counts as success; an error with no value fails; any
            // other pairing just ends loading at the bottom.
            if (result.value != null && result.error == null) {
                val fullForecast = result.value!!.also { fullForecast ->
                    fixForecastVille?.let {
                        fullForecast.ville = it
                    }
                }
                updateContent(fullForecast)
                // As the home asks it: the department's highest colour, for a place of France only.
                if (fullForecast.ville.type != "france") updateVigi(VigilanceSeverity.GREEN)
                else WarningMaxColorManager().getMaxColor(fullForecast.ville.numDept) { updateVigi(VigilanceSeverity.getByStrength(it.value?.maxColorId ?: 0)) }
                lastTimeData = Date().time
            }
            if (result.error != null && result.value == null) {
                val throwable = result.error
                fail(R.string.data_fetch_fail)
            }
            // Runs after every response, so loading ends even on failure, even when fail has
            // already ended it.
            loading.invoke(false)
        }
    }

    private fun launchWatchdog() {
        GlobalScope.launch(Dispatchers.Default) {
            delay(watchdogDelay)
            if (!hasResponse) fail(R.string.data_fetch_fail)
        }
    }

    /**
     * dataFailed fires at most once: a missing favorite or city reaches the check after the let,
     * while a city with no position fails inside and then sets the flag so that the second check
     * is skipped.
     */
    private fun refreshWidgetFromFavoris() {
        var isWidgetUsingFavori = false
        try {
            val favoris = favorisDao.queryForId(favorisId)
            favoris?.let {
                val ville = favoris.ville
                ville?.let {
                    fixForecastVille = ville
                    ville.getPos()?.let {
                        fetchForecastToUpdateContent(it)
                        isWidgetUsingFavori = true
                    }
                    if (!isWidgetUsingFavori) dataFailed.invoke(R.string.fail_locate_favorite)
                    isWidgetUsingFavori = true
                }
            }
            if (!isWidgetUsingFavori) dataFailed.invoke(R.string.fail_locate_favorite)
        } catch (exception: SQLException) {
            dataFailed(R.string.fail_locate_favorite)
        }

    }

    private fun refreshWidgetFromUserLocation() {
        locationRepository.getLastLocation {
            it?.let {
                // A null location goes through fail, so it is reported only under the same
                // six-hour rule.
                fetchForecastToUpdateContent(it.getPos())
            } ?: fail(R.string.fail_locate_user)
        }
    }

    fun update() {
        // Cleared first so that a favorite's Ville from an earlier update cannot override a
        // location-based forecast.
        fixForecastVille = null
        loading(true)
        // 0: not configured, -111: follow the user's location, otherwise a favorite id
        when (favorisId) {
            0 -> {
                configure()
            }
            -111 -> {
                refreshWidgetFromUserLocation()
            }
            else -> {
                refreshWidgetFromFavoris()
            }
        }
    }

    companion object

}

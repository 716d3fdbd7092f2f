/*
 * Drives the app's Glance widgets under Robolectric the way a launcher host would: it sends update
 * broadcasts to the receivers, writes and reads Glance state by GlanceId, and clicks through the
 * configuration activities via Compose semantics. Before each test it installs a fresh WorkManager
 * built from the app's own configuration and clears the favourites, and after each test it cancels
 * all work, because WorkManager and the database helper live in statics that outlast a test's
 * application. The until helper is the shared wait: it advances the main looper in 100 ms steps
 * until a read gives a non-null value or 20 seconds pass.
 */
package fr.ixsadex.widget

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.gson.Gson
import fr.ixsadex.AppStart
import fr.ixsadex.R
import fr.ixsadex.StandIn
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.db.DatabaseHelper
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.receiver.ForecastTodayWidgetReceiver
import fr.ixsadex.widget.receiver.ForecastWidgetReceiver
import fr.ixsadex.widget.receiver.ForecastWidgetWorker
import fr.ixsadex.widget.receiver.ObservationWidgetReceiver
import fr.ixsadex.widget.receiver.WidgetReceiver
import fr.ixsadex.widget.ui.ForecastConfigurationActivity
import fr.ixsadex.widget.ui.ForecastInfoTypeToken
import fr.ixsadex.widget.ui.ForecastTodayConfigurationActivity
import fr.ixsadex.widget.ui.ForecastWidget
import fr.ixsadex.widget.ui.ObservationConfigurationActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Glance widgets joined to the app: the unlock receiver the Application registers, the 4-day widget's worker, and each widget as the host places it. */
// by name: the configured widget comes before the test that gives a widget another city, whose workers could still run
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class GlanceWidgetTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIn.start()
    }

    /**
     * The Robolectric application of the current test, read when the test instance is created.
     */
    private val app = RuntimeEnvironment.getApplication()

    // WorkManager keeps its instance in a static field: each test's app gets its own, with the app's configuration
    @Before
    fun newWorkManager() {
        // The cast fails unless the app class implements Configuration.Provider; its configuration
        // also supplies the task executor the new WorkManagerImpl runs on.
        val config = (app as Configuration.Provider).workManagerConfiguration
        // setDelegate replaces the static instance, so WorkManager.getInstance returns this one
        // for the rest of the test.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    // a test's periodic workers would go on into the next test's app
    @After
    fun noWork() {
        // result.get() blocks until the cancellation is recorded, so no work enqueued in this test
        // is still pending when the test ends.
        WorkManager.getInstance(app).cancelAllWork().result.get()
    }

    // the database helper outlives a test: the configuration screens list the favourites, so none is left from another
    @Before
    fun noFavourites() {
        // Deletes every row by passing the whole query result to delete.
        DatabaseHelper.getHelper(app).favorisDao.let { it.delete(it.queryForAll()) }
    }

    /**
     * Returns the first non-null value read, or null once 20000 ms of wall time have passed; the
     * 20 ms sleep gives work on other threads real time to move on between looper steps.
     */
    private fun <T> until(read: () -> T?): T? {
        val end = System.currentTimeMillis() + 20000
        var value = read()
        while (value == null && System.currentTimeMillis() < end) {
            // Glance's session draws on frames that the main looper's clock paces
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            value = read()
        }
        return value
    }

    @Test
    fun unlockRefreshesTheWidgetsAtMostOnceIn15Minutes() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The unlock broadcast reaches the receiver the Application registers, which records the
        // time under PhoneUnlocked.LastUpdate.
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        // An unset preference reads as 0, which takeIf turns into null, so the wait goes on until
        // a positive timestamp is stored.
        val first = until { prefs.getLong("PhoneUnlocked.LastUpdate", 0).takeIf { it > 0 } }!!
        // The first unlock must also have enqueued the unique ForecastWidgetWorker work.
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("ForecastWidgetWorker").get().isEmpty())
        // After 20 ms a second write would store a different millisecond value, so an unchanged
        // timestamp shows no second refresh took place.
        Thread.sleep(20)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        shadowOf(Looper.getMainLooper()).idle()
        // The second unlock comes well within 15 minutes, so it must leave the stored timestamp as
        // it was.
        assertEquals(first, prefs.getLong("PhoneUnlocked.LastUpdate", 0))
    }

    @Test
    fun fourDayWidgetWorkerStoresTheForecastOfItsCity() {
        val receiver = ComponentName(app, ForecastWidgetReceiver::class.java)
        // Widget id 7 is bound to the 4-day receiver before any broadcast, so the update names a
        // widget the manager already knows.
        val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7))
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(7, AppWidgetProviderInfo().apply { provider = receiver })
        // a first update makes Glance map the receiver to its widget class
        app.sendBroadcast(update)
        // getGlanceIdBy(7) below needs the receiver-to-widget mapping, so the test polls until
        // Glance lists a GlanceId for ForecastWidget.
        until { runBlocking { GlanceAppWidgetManager(app).getGlanceIds(ForecastWidget::class.java).firstOrNull() } }
        val id = GlanceAppWidgetManager(app).getGlanceIdBy(7)
        val paris = City("Paris", 48.8566, 2.3522, "FR - France", "Paris", "75", "france", "75000")
        runBlocking {
            // The city is stored as Gson JSON under WidgetReceiver.city in the widget's
            // preferences state.
            updateAppWidgetState(app, PreferencesGlanceStateDefinition, id) {
                it.toMutablePreferences().apply { set(WidgetReceiver.city, Gson().toJson(paris)) }
            }
        }
        // the widget placed: its update starts the worker anew, which fetches and stores the data
        ForecastWidgetWorker.cancel(app)
        // With the earlier worker cancelled, this update starts a new one that sees the city just
        // stored.
        app.sendBroadcast(update)
        // Polls until the data key holds JSON; the type token supplies the full generic type Gson
        // needs to build WidgetUIInfo<List<DailyForecast>>.
        val json = until { runBlocking { getAppWidgetState(app, PreferencesGlanceStateDefinition, id)[WidgetReceiver.data] } }
        val info: WidgetUIInfo<List<DailyForecast>> = Gson().fromJson(json, ForecastInfoTypeToken().type)
        // A 4-day widget stores exactly four daily forecasts.
        assertEquals(4, info.data!!.size)
    }

    @Test
    fun eachWidgetConfiguredForAPlaceDrawsItsData() {
        // the device is near Toulouse and lets the widgets use its location
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        location.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.6047; longitude = 1.4442; time = System.currentTimeMillis() })
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Three widget kinds, each with its own id, receiver and configuration screen, run the
        // same placement steps in turn and all rely on the Toulouse fix set above.
        listOf(
            Triple(21, ForecastWidgetReceiver::class.java, ForecastConfigurationActivity::class.java),
            Triple(22, ForecastTodayWidgetReceiver::class.java, ForecastTodayConfigurationActivity::class.java),
            Triple(23, ObservationWidgetReceiver::class.java, ObservationConfigurationActivity::class.java),
        ).forEach { (id, receiver, configuration) ->
            // as the host places it: the id bound, the update handed to the receiver, then its configuration screen
            val component = ComponentName(app, receiver)
            // Binding the id first means the update below names a widget whose provider is already
            // this receiver.
            widgets.addBoundWidget(id, AppWidgetProviderInfo().apply { provider = component })
            // (with data, Robolectric hands this explicit intent to its receiver only, as Android does, not to every receiver of the action)
            app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, Uri.parse("widget:$id")).setComponent(component).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
            // getViewFor stays null until the widget has been drawn for this id.
            until { widgets.getViewFor(id) }
            // The configuration screen gets the widget id the way a host passes it, and the main
            // looper is idled so its Compose content is laid out before it is searched.
            val screen = Robolectric.buildActivity(configuration, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The Compose view sits as the first child of the content view's first child; the cast
            // to RootForTest exposes its semantics tree.
            val compose = (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
            // Searches the unmerged tree for the clickable node whose first text is the
            // location-choice label, then invokes its click action directly, the same handler a
            // tap would run.
            compose.semanticsOwner.getAllSemanticsNodes(true)
                .first { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == app.getString(R.string.widget_location_choice) && SemanticsActions.OnClick in it.config }
                .config[SemanticsActions.OnClick].action!!.invoke()
            // takeIf maps false to null, so until keeps polling until the screen finishes itself.
            until { screen.isFinishing.takeIf { it } }
            // The screen must report RESULT_OK, the result a widget host reads to keep the newly
            // placed widget.
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            // Polls the drawn widget's texts until Toulouse appears, then requires a temperature
            // such as 21° or -3°: an optional minus sign, digits, then a degree sign.
            val texts = until { AppStart.texts(widgets.getViewFor(id)).takeIf { "Toulouse" in it } }
            assertTrue("$receiver: $texts", texts != null && texts.any { it.matches(Regex("-?\\d+°")) })
        }
    }
}

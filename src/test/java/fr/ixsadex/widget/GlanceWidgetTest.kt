package fr.ixsadex.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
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
import fr.ixsadex.StandIn
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.receiver.ForecastWidgetReceiver
import fr.ixsadex.widget.receiver.ForecastWidgetWorker
import fr.ixsadex.widget.receiver.WidgetReceiver
import fr.ixsadex.widget.ui.ForecastInfoTypeToken
import fr.ixsadex.widget.ui.ForecastWidget
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Glance widgets joined to the app: the unlock receiver the Application registers, and the 4-day widget's worker. */
@RunWith(RobolectricTestRunner::class)
class GlanceWidgetTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIn.start()
    }

    private val app = RuntimeEnvironment.getApplication()

    // WorkManager keeps its instance in a static field: each test's app gets its own, with the app's configuration
    @Before
    fun newWorkManager() {
        val config = (app as Configuration.Provider).workManagerConfiguration
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    private fun <T> until(read: () -> T?): T? {
        val end = System.currentTimeMillis() + 20000
        var value = read()
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            value = read()
        }
        return value
    }

    @Test
    fun unlockRefreshesTheWidgetsAtMostOnceIn15Minutes() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        val first = until { prefs.getLong("PhoneUnlocked.LastUpdate", 0).takeIf { it > 0 } }!!
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("ForecastWidgetWorker").get().isEmpty())
        Thread.sleep(20)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(first, prefs.getLong("PhoneUnlocked.LastUpdate", 0))
    }

    @Test
    fun fourDayWidgetWorkerStoresTheForecastOfItsCity() {
        val receiver = ComponentName(app, ForecastWidgetReceiver::class.java)
        val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7))
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(7, AppWidgetProviderInfo().apply { provider = receiver })
        // a first update makes Glance map the receiver to its widget class
        app.sendBroadcast(update)
        until { runBlocking { GlanceAppWidgetManager(app).getGlanceIds(ForecastWidget::class.java).firstOrNull() } }
        val id = GlanceAppWidgetManager(app).getGlanceIdBy(7)
        val paris = City("Paris", 48.8566, 2.3522, "FR - France", "Paris", "75", "france", "75000")
        runBlocking {
            updateAppWidgetState(app, PreferencesGlanceStateDefinition, id) {
                it.toMutablePreferences().apply { set(WidgetReceiver.city, Gson().toJson(paris)) }
            }
        }
        // the widget placed: its update starts the worker anew, which fetches and stores the data
        ForecastWidgetWorker.cancel(app)
        app.sendBroadcast(update)
        val json = until { runBlocking { getAppWidgetState(app, PreferencesGlanceStateDefinition, id)[WidgetReceiver.data] } }
        val info: WidgetUIInfo<List<DailyForecast>> = Gson().fromJson(json, ForecastInfoTypeToken().type)
        assertEquals(4, info.data!!.size)
    }
}

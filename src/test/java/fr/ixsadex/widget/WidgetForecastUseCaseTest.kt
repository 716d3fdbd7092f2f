/*
 * Runs the four-day widget's use case for a Paris City against the StandIn server and checks that
 * it returns error -1 and four daily forecasts.
 */
package fr.ixsadex.widget

import android.os.Looper
import fr.ixsadex.StandIn
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetForecastUseCase
import fr.ixsadex.widget.domain.WidgetType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The 4-day Glance widget's data: its use case fetching forecast and vigilance from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WidgetForecastUseCaseTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIn.start()
    }

    @Test
    fun fourDayWidgetGetsFourDaysOfItsCity() {
        val city = City("Paris", 48.8566, 2.3522, "FR - France", "Paris", "75", "france", "75000")
        var info: WidgetUIInfo<List<DailyForecast>>? = null
        // Unconfined runs the coroutine on this thread until it first suspends, so the fetch is
        // already under way before the wait loop starts.
        GlobalScope.launch(Dispatchers.Unconfined) { info = WidgetForecastUseCase().getAllData(city, WidgetType.FourForecast) }
        val end = System.currentTimeMillis() + 20000
        // Runs the work posted to the main looper every 10 ms for up to 20 s; if info is still
        // null after that, info!! throws a NullPointerException.
        while (info == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(-1, info!!.error)
        assertEquals(4, info!!.data!!.size)
    }
}

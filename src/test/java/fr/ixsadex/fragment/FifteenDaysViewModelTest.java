/*
 * Pushes a city with coordinates and a department number into FifteenDaysViewModel and waits for
 * the daily-forecast event it posts, with StandIn serving the forecast and providing the wait. The
 * observer is registered inside the await block before updateCity is called, so the event cannot
 * be posted before anyone listens.
 */
package fr.ixsadex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.ixsadex.StandIn;
import fr.ixsadex.bean.DailyForecast;
import fr.ixsadex.bean.Ville;

import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 15-days tab: a city pushed to its view model comes back as at most 15 days from today. */
@RunWith(RobolectricTestRunner.class)
public class FifteenDaysViewModelTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void cityGivesFifteenDaysFromToday() throws Exception {
        Ville paris = new Ville();
        paris.setNom("Paris");
        paris.setLatitude("48.8566");
        paris.setLongitude("2.3522");
        paris.setNumDept("75");
        FifteenDaysViewModel model = new FifteenDaysViewModel();

        // The value handed to answer becomes the result here; other event kinds also reach the
        // observer, so only an UpdateDailyEvent completes the wait.
        FifteenDaysViewModel.FifteenDaysEvent.UpdateDailyEvent event = StandIn.await(answer -> {
            model.getEvent().observeForever(e -> {
                if (e instanceof FifteenDaysViewModel.FifteenDaysEvent.UpdateDailyEvent) {
                    answer.accept((FifteenDaysViewModel.FifteenDaysEvent.UpdateDailyEvent) e);
                }
            });
            model.updateCity(paris);
        });

        List<DailyForecast> days = event.getDailyForecasts();
        assertFalse(days.isEmpty());
        assertTrue(days.size() <= 15);
        Calendar first = days.get(0).getTime();
        // Today is computed in the first day's own time zone, so both values are taken on the same
        // calendar; only DAY_OF_YEAR is compared, not the year.
        assertEquals(Calendar.getInstance(first.getTimeZone()).get(Calendar.DAY_OF_YEAR), first.get(Calendar.DAY_OF_YEAR));
        // The department number set on the city comes back unchanged on the event.
        assertEquals("75", event.getDpt());
    }
}

/*
 * Robolectric tests drive the watch activities end to end, playing the phone's part by writing
 * Java-serialized beans into the wearable data layer and by sending the sync-done message. Each
 * test builds an activity and then polls the main looper through waitUntil until a condition
 * holds, because data items, messages and UI updates all arrive asynchronously.
 * putFavouritesAsPhone writes each city's forecast and rain before the favourites list and the
 * start city. show keeps selecting a pager page until its fragment displays the expected text.
 */
package fr.ixsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.wearable.view.GridViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import fr.ixsadex.Paths;
import fr.ixsadex.R;
import fr.ixsadex.bean.WearCity;
import fr.ixsadex.bean.WearDetail;
import fr.ixsadex.bean.WearFavoris;
import fr.ixsadex.bean.WearPrevisionDetails;
import fr.ixsadex.bean.WearRainPrevision;
import fr.ixsadex.bean.WearStartingCity;
import fr.ixsadex.fragment.HomePrevisionFragment;
import fr.ixsadex.fragment.RainFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The watch app from its launcher, with this test in the phone's place on the wearable data layer. */
@RunWith(RobolectricTestRunner.class)
public class WatchAppTest {

    @Test
    public void splashWaitsForThePhonesSyncThenOpensTheFavourites() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        waitUntil(() -> splash.isConnected);   // the watch found the phone and asked it for data
        putFavouritesAsPhone();
        // The data goes in before the message, in the same order the phone uses, so the favourites
        // are already present when the next screen starts.
        sendAsPhone("fr.ixsadex.app.sync.data.done");
        // Peeking leaves the intent in place so that getNextStartedActivity below can take it; a
        // null means the splash has not moved on yet.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // Built with the very intent the splash started, so any extras it carries reach the main
        // screen.
        Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        // Row 0, column 0 is the start city's forecast page, and seeing the city name proves the
        // data layer was read.
        show(main, 0, 0, () -> page(main) instanceof HomePrevisionFragment && "Toulouse".equals(text(main, R.id.home_city_name)));
    }

    @Test
    public void splashPausedAndResumedWhileWaitingStillOpensTheMainScreen() throws Exception {
        // The controller is kept so that the lifecycle can be stepped after setup.
        ActivityController<SplashActivity_> controller = Robolectric.buildActivity(SplashActivity_.class).setup();
        SplashActivity splash = controller.get();
        waitUntil(() -> splash.isConnected);
        controller.pause().resume();   // e.g. a notification over the splash while the phone syncs
        putFavouritesAsPhone();
        sendAsPhone("fr.ixsadex.app.sync.data.done");
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritePagesShowTheForecastAndTheRain() throws Exception {
        // Here the data is put before the main activity exists, and the splash is skipped
        // entirely.
        putFavouritesAsPhone();
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        show(main, 0, 0, () -> page(main) instanceof HomePrevisionFragment && "Toulouse".equals(text(main, R.id.home_city_name)));

        // These values trace back to Toulouse's first slot, forecast("4", "7", "8", "15"), with
        // wind 20 and gusts 45 coming from forecast().
        assertEquals("4", text(main, R.id.home_moment_start));
        assertEquals("8°", text(main, R.id.home_temp_moment_start));
        assertEquals("15°", text(main, R.id.home_temp_moment_end));
        assertEquals("20 km/h", text(main, R.id.home_wind_text));
        assertEquals("45 km/h", text(main, R.id.home_wind_rafales_text));

        show(main, 0, 1, () -> page(main) instanceof RainFragment);   // the rain page comes second
        // The rain bean's heureCompleteDebut is shown unchanged.
        assertEquals("14h05", text(main, R.id.hourView));
        View legend = page(main).getView().findViewById(R.id.legendLayout);
        assertEquals(View.GONE, legend.getVisibility());
        // A lone ACTION_UP at (0, 0), with no ACTION_DOWN before it, is what toggles the legend
        // here.
        page(main).getView().findViewById(R.id.rainLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, legend.getVisibility());   // a tap on the chart shows the legend

        // Column 2 is the second time slot, forecast("7", "10", "11", "6").
        show(main, 0, 2, () -> page(main) instanceof HomePrevisionFragment && "7".equals(text(main, R.id.home_moment_start)));

        // a row of pages for each favourite, with its forecast
        show(main, 1, 0, () -> page(main) instanceof HomePrevisionFragment && "Lyon".equals(text(main, R.id.home_city_name)));
        // This is the firstMin passed for Lyon, the minimum of its first slot.
        assertEquals("5°", text(main, R.id.home_temp_moment_start));
    }

    /** What FavoriUpdateService puts for two favourites, the first one the start city: list, forecasts, rain, start city. */
    private static void putFavouritesAsPhone() throws IOException {
        // Toulouse is flagged as the start city; the different firstMin values, 8 and 5, let the
        // pages tell the two cities apart.
        putCityAsPhone("Toulouse", "31555", true, "8");
        putCityAsPhone("Lyon", "69123", false, "5");
        WearFavoris favourites = new WearFavoris();
        // Ids and names are parallel lists, one entry per favourite, and their order is the order
        // of the rows.
        favourites.setFavsId(Arrays.asList("31ToulouseFR - France", "69LyonFR - France"));
        favourites.setFavsName(Arrays.asList("Toulouse", "Lyon"));
        WearStartingCity start = new WearStartingCity();
        start.setCityStartId("31555");
        start.setCityStartName("Toulouse");
        start.setCityStartType("ville");

        // The list and the start city go in last, after every city's data.
        putAsPhone("/meteo/favoriList", favourites);
        putAsPhone("/meteo/start/city/", start);
    }

    /** One place's forecast (time slots by their hours, as the phone converts them) and rain. */
    private static void putCityAsPhone(String name, String code, boolean startCity, String firstMin) throws IOException {
        WearCity city = new WearCity();
        city.setName(name);
        city.setIndicatif(code);
        city.setType("ville");
        city.setVigilanceCouleur(2);
        city.setIsStartCity(startCity);
        WearDetail detail = new WearDetail();
        detail.setCity(city);
        // Each city gets two slots, 4 to 7 and 7 to 10; only the first slot's minimum differs
        // between cities.
        detail.setDatas(Arrays.asList(forecast("4", "7", firstMin, "15"), forecast("7", "10", "11", "6")));
        WearRainPrevision rain = new WearRainPrevision();
        rain.setVille(name);
        rain.setIndicatif(code);
        rain.setIntervals(Arrays.asList("1", "1", "2", "3", "4", "3", "2", "1", "1"));
        rain.setMinuteDebut(5);
        rain.setHeureCompleteDebut("14h05");
        // Both the forecast path and the rain path are built from the city name.
        putAsPhone(Paths.PATH_TO_CITY_DATA + name, detail);
        putAsPhone(Paths.getRainDataPath(name), rain);
    }

    private static WearPrevisionDetails forecast(String start, String end, String min, String max) {
        WearPrevisionDetails details = new WearPrevisionDetails();
        details.setCreneauDebut(start);
        details.setCreneauFin(end);
        details.setTemperatureMin(min);
        details.setTemperatureMax(max);
        details.setPicto("4_c");
        details.setDirectionVent("180");
        details.setVitesseVent("20");
        details.setForceRafales("45");
        return details;
    }

    /** As FavoriUpdateService.putWearDataToSyncFolder: the bean in Java serialization at its path. */
    private static void putAsPhone(String path, Serializable bean) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the stream, so the serialized bytes are complete before
        // toByteArray reads them.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(bean);
        }
        // Each put builds a fresh client, and connect is never called on it here.
        Wearable.DataApi.putDataItem(phone(), PutDataRequest.create(path).setData(bytes.toByteArray()));
    }

    /** As FavoriUpdateService.sendMessage: to every connected node, on the app's message path. */
    private static void sendAsPhone(String message) {
        GoogleApiClient phone = phone();
        // The message reaches every node the callback lists; with no nodes, nothing is sent and
        // the caller's later waitUntil fails.
        Wearable.NodeApi.getConnectedNodes(phone).setResultCallback(nodes -> nodes.getNodes().forEach(node ->
                Wearable.MessageApi.sendMessage(phone, node.getId(), "fr.ixsadex.wear.message", message.getBytes())));
    }

    private static GoogleApiClient phone() {
        return new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
    }

    private static Fragment page(Activity main) {
        // Looks up the fragment by the pager's id, and the helpers treat it as the page on screen.
        return main.getFragmentManager().findFragmentById(R.id.pager);
    }

    private static String text(Activity main, int id) {
        // Callers put a page-type check before this with &&, so it only runs on a page of the
        // expected kind and never on a null page.
        return ((TextView) page(main).getView().findViewById(id)).getText().toString();
    }

    /** Goes to the page until it shows: each data item that arrives from the phone puts the pager back at its first page. */
    private static void show(Activity main, int row, int column, BooleanSupplier shown) throws InterruptedException {
        // The condition is checked first, so a page that is already shown is not moved again;
        // otherwise the page is selected again on every poll.
        waitUntil(() -> shown.getAsBoolean() || setCurrentItem(main, row, column));
    }

    private static boolean setCurrentItem(Activity main, int row, int column) {
        ((GridViewPager) main.findViewById(R.id.pager)).setCurrentItem(row, column);
        // Returning false means this call can never end the wait by itself.
        return false;
    }

    /** Runs the main looper, where the data layer, AndroidAnnotations' @UiThread and the fragments deliver, for 10 s at most. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of a 10 ms sleep give the 10 s ceiling, and a condition that is already true
        // skips the loop.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The final check turns a timeout into an assertion failure instead of a silent pass.
        assertTrue(done.getAsBoolean());
    }
}

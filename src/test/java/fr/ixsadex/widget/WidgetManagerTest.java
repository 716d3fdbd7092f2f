/*
 * Exercises WidgetManager and the WidgetSmall and WidgetBig providers under Robolectric, with
 * forecasts and vigilance from the StandIn server. Two tests place widgets as a host would, then
 * poll with StandIn.idleUntil until the views in ShadowAppWidgetManager show the expected text or
 * icon. The others build a WidgetManager directly, register one of its callbacks, call update()
 * and take the first value through StandIn.await. The favourite id written to shared preferences
 * picks the place: -111 follows the location source, a stored id gives that favourite, and an
 * unknown id fails.
 */
package fr.ixsadex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import fr.ixsadex.AppStart;
import fr.ixsadex.R;
import fr.ixsadex.StandIn;
import fr.ixsadex.bean.PrevisionFull;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.enums.VigilanceSeverity;
import fr.ixsadex.db.Favoris;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.manager.ForecastManager;
import fr.ixsadex.manager.WarningMaxColorManager;
import fr.ixsadex.rest.wsft.model.SubdomainMaxColor;
import fr.ixsadex.rest.wsft.model.WSFTWarningMaxColor;
import fr.ixsadex.service.ForecastService;
import fr.ixsadex.util.Result;
import fr.ixsadex.util.WeatherUtils;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The legacy home-screen widgets: their city's forecast from the stand-in server, as they draw it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetManagerTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /**
     * Uses a ForecastManager, so forecasts are answered by the StandIn server started in server().
     */
    private WidgetManager manager(int favoriteId) throws Exception {
        return manager(favoriteId, new ForecastManager());
    }

    private WidgetManager manager(int favoriteId, ForecastService forecasts) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("my_app_settings", Context.MODE_PRIVATE);
        // commit() writes at once, so the id is stored before the manager or a widget provider
        // reads it; each call overwrites the id stored before.
        prefs.edit().putInt("widgetFavoriteId", favoriteId).commit();
        Location paris = new Location("gps");
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        // The location source answers every request at once with Paris, whatever was asked.
        return new WidgetManager(prefs, callback -> callback.invoke(paris), DatabaseHelper.getHelper(app).getFavorisDao(), forecasts, app, 5000L);
    }

    /** The database helper outlives a test: each one starts and ends without favourites. */
    @Before
    @After
    public void noFavourites() throws Exception {
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getFavorisDao().delete(
                DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getFavorisDao().queryForAll());
    }

    /** As the host places a widget: its id bound to the provider, then the update handed to the app's receiver. */
    private static void place(Application app, int id, Class<?> provider) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        // Binding the id lets getViewFor(id) return the views that the provider pushes for that
        // widget.
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(id, info);
        // (with data, Robolectric hands this explicit intent to its receiver only, as Android does, not to every receiver of the action)
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, Uri.parse("widget:" + id)).setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    @Test
    public void legacyWidgetsShowTheCityChosenWithTheFavouritesDrawerButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opens the home screen at the coordinates that the widgets are later expected to show as
        // Toulouse.
        FragmentActivity home = (FragmentActivity) AppStart.fromLauncher(app, 43.6047, 1.4442);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        place(app, 1, WidgetSmall.class);
        place(app, 2, WidgetBig.class);
        StandIn.idleUntil(() -> widgets.getViewFor(1) != null);
        // Before any choice is made, the small widget shows the no-city text.
        assertTrue(AppStart.texts(widgets.getViewFor(1)).contains(app.getString(R.string.widget_no_city)));

        // the place shown is added to the favourites, then chosen for the widgets
        View drawer = home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_favoris).getView();
        drawer.findViewById(R.id.txt_title).performClick();
        drawer.findViewById(R.id.configure_widget_button).performClick();
        // Idling the main looper lets the dialog show before ShadowDialog.getLatestDialog() reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // performItemClick needs the row's view, so it is built from the adapter; position 1 with
        // id 1 selects the second entry, and the positive button then confirms the choice.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both widgets must show Toulouse before the checks run, because each provider redraws its
        // own widget.
        StandIn.idleUntil(() -> AppStart.texts(widgets.getViewFor(1)).contains("Toulouse")
                && AppStart.texts(widgets.getViewFor(2)).contains("Toulouse"));
        List<String> small = AppStart.texts(widgets.getViewFor(1));
        // The pattern only takes whole degrees such as 12° or -3°, so a temperature shown as a
        // dash (see validateTemperature below) fails; the list itself is the failure message.
        assertTrue(small.toString(), small.contains("Toulouse") && small.stream().anyMatch(text -> text.matches("-?\\d+°")));
        List<String> big = AppStart.texts(widgets.getViewFor(2));
        assertTrue(big.toString(), big.contains("Toulouse") && big.stream().anyMatch(text -> text.matches("-?\\d+°")));
    }

    @Test
    public void legacyWidgetShowsTheHighestVigilanceColourOfItsPlacesDepartment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the stand-in's colours follow the date: the departments are taken from its answer of the day
        WSFTWarningMaxColor france = StandIn.await(answer -> new WarningMaxColorManager().getMaxColor("FRA", result -> {
            answer.accept(result.getValue());
            return Unit.INSTANCE;
        }));
        // Only two-character domain ids count as departments, and the one with the highest max
        // colour id is taken; get() throws if the day's answer has none.
        SubdomainMaxColor warned = france.getSubdomainsMaxColors().stream().filter(d -> d.getDomainId().length() == 2)
                .max(Comparator.comparingInt(SubdomainMaxColor::getMaxColorId)).get();
        // The first subdomain with colour id 1, of any id length, gives the department that is
        // expected to read GREEN.
        SubdomainMaxColor green = france.getSubdomainsMaxColors().stream().filter(d -> d.getMaxColorId() == 1).findFirst().get();

        // The returned manager is dropped: the call is made for the favourite id it commits, which
        // the widget placed next then shows.
        manager(favourite("Lieu " + warned.getDomainId(), warned.getDomainId()));
        place(app, 3, WidgetSmall.class);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Waits until the vigilance icon is visible, not merely until the views exist.
        StandIn.idleUntil(() -> widgets.getViewFor(3) != null && widgets.getViewFor(3).findViewById(R.id.vigilance_icon).getVisibility() == View.VISIBLE);
        ImageView icon = widgets.getViewFor(3).findViewById(R.id.vigilance_icon);
        // A max colour id of 4 expects the red icon and any other value the orange one, e.g. 3
        // gives widget_vigi_orange; the drawable is compared by the resource it was created from.
        assertEquals(warned.getMaxColorId() == 4 ? R.drawable.widget_vigi_red : R.drawable.widget_vigi_orange, shadowOf(icon.getDrawable()).getCreatedFromResId());

        WidgetManager manager = manager(favourite("Lieu " + green.getDomainId(), green.getDomainId()));
        VigilanceSeverity none = StandIn.await(answer -> {
            // The callback is set before update() so that the first severity reported is the one
            // awaited.
            manager.setUpdateVigi(it -> {
                answer.accept(it);
                return Unit.INSTANCE;
            });
            manager.update();
        });
        assertEquals(VigilanceSeverity.GREEN, none);
    }

    /** A favourite of that department, as the search stores it. */
    private static int favourite(String name, String dept) throws Exception {
        Ville ville = new Ville();
        ville.setNom(name);
        ville.setNumDept(dept);
        ville.setType("france");
        // Every favourite has the same coordinates, so only the department number tells them apart
        // for vigilance.
        ville.setLatitude("46.6");
        ville.setLongitude("2.4");
        Favoris favoris = new Favoris(ville);
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getFavorisDao().create(favoris);
        // create() fills in the generated id, which is read back here and used as the widget's
        // favourite id.
        return favoris.getId();
    }

    @Test
    public void widgetFollowingTheUserGetsTheForecastOfItsPlaceAndKeepsItThroughAFailure() throws Exception {
        // With -111 the manager takes its place from the location source, so the awaited forecast
        // names Paris.
        WidgetManager manager = manager(-111);
        PrevisionFull full = StandIn.await(answer -> {
            manager.setUpdateContent(it -> {
                answer.accept(it);
                return Unit.INSTANCE;
            });
            manager.update();
        });
        assertEquals("Paris", full.getVille().getNom());

        // a failure within 6 hours of good data keeps the content: the spinner stops, no failure shows
        List<Integer> failures = new ArrayList<>();
        // This second manager shares the app and preferences with the first one, which has just
        // received Paris; its ForecastService always answers with a null value and an IOException.
        WidgetManager failing = manager(-111, (lat, lon, callback) -> callback.invoke(new Result<PrevisionFull, Throwable>(null, new IOException("down"))));
        failing.setDataFailed(it -> {
            failures.add(it);
            return Unit.INSTANCE;
        });
        StandIn.await(answer -> {
            // The true reported when loading starts is ignored, so the wait ends only when loading
            // stops.
            failing.setLoading(it -> {
                if (!it) answer.accept(it);
                return Unit.INSTANCE;
            });
            failing.update();
        });
        assertEquals(List.of(), failures);
    }

    @Test
    public void unknownFavoriteFailsWithItsMessage() throws Exception {
        // 424242 matches no favourite, because the favourites table is emptied before each test.
        WidgetManager manager = manager(424242);
        Integer message = StandIn.await(answer -> {
            manager.setDataFailed(it -> {
                answer.accept(it);
                return Unit.INSTANCE;
            });
            manager.update();
        });
        // The cast unboxes the Integer, so both sides are compared as numbers rather than as
        // objects.
        assertEquals(R.string.fail_locate_favorite, (int) message);
    }

    @Test
    public void invalidValuesShowAsDashOrNoGust() {
        // -99 is shown as a dash, while 12 gains a degree sign; gust values of -1 and 0 both count
        // as no gust.
        assertEquals("-", WeatherUtils.validateTemperature("-99"));
        assertEquals("12°", WeatherUtils.validateTemperature("12"));
        assertEquals(false, WeatherUtils.isRafaleValid("-1"));
        assertEquals(false, WeatherUtils.isRafaleValid("0"));
    }
}

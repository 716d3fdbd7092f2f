/*
 * Starts the app through AppStart.fromLauncher with a location, or with none, and follows it to
 * MainActivity. It then drives the home: the favourites drawer, the tiles, the search, the watch's
 * data layer, and the mountain and marine screens. Favourites live in the database behind
 * DatabaseHelper, which outlives a test, so they are deleted before and after each test. next
 * waits for the intent that a screen started, checks its class and builds that screen with it; tap
 * does the same after a list-row click. Waits for network answers go through StandIn.idleUntil.
 */
package fr.ixsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.j256.ormlite.dao.Dao;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.ixsadex.AppStart;
import fr.ixsadex.BuildConfig;
import fr.ixsadex.Paths;
import fr.ixsadex.R;
import fr.ixsadex.StandIn;
import fr.ixsadex.adapter.TilesAdapter;
import fr.ixsadex.bean.WearDetail;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.Favoris;
import fr.ixsadex.fragment.base.NavigationDrawerFavorisFragment;
import fr.ixsadex.fragment.base.NavigationMenuItem;
import fr.ixsadex.fragment.SearchFragment;
import fr.ixsadex.view.BulletinMontagneConfigWidget;
import fr.ixsadex.view.RadarSatWidget;
import fr.ixsadex.view.base.ATileLayout;

/** The app's start from its launcher: the splash chooses the city and hands over to the home, whose favourites reach the watch. */
@RunWith(RobolectricTestRunner.class)
public class SplashToHomeTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /** The database helper outlives a test: each one starts and ends without favourites. */
    @Before
    @After
    public void noFavourites() throws Exception {
        // Deletes whatever rows are there, so each test's favourite counts start from zero.
        favourites().delete(favourites().queryForAll());
    }

    private static Dao<Favoris, Integer> favourites() throws Exception {
        return DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getFavorisDao();
    }

    @Test
    public void aLocationNearAPlaceOpensTheHomeWithThatPlaceAndItsForecast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppStart.fromLauncher(app, 43.6047, 1.4442);

        assertTrue(home instanceof MainActivity);
        assertEquals("Toulouse", home.getTitle().toString());
        // The splash records the permission outcome as an extra of the intent that opened the
        // home.
        assertEquals("granted", home.getIntent().getStringExtra("permissions_gps"));
        // The forecast arrives asynchronously, and a text such as "21°" or "-3°" shows that it is
        // on screen. The whole text must match.
        StandIn.idleUntil(() -> AppStart.texts(home.getWindow().getDecorView()).stream().anyMatch(text -> text.matches("-?\\d+°")));
        List<String> texts = AppStart.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches("-?\\d+°")));

        // the favourites drawer offers the place, and keeps it
        NavigationDrawerFavorisFragment favourites = (NavigationDrawerFavorisFragment) ((MainActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer_favoris);
        TextView add = favourites.getView().findViewById(R.id.txt_title);
        // The drawer's title offers to add the current place, formatted into R.string.ajouter.
        assertEquals(app.getString(R.string.ajouter, "Toulouse"), add.getText().toString());
        add.performClick();
        // The table was emptied before the test, so the first row is the one this tap added.
        assertEquals("Toulouse", favourites().queryForAll().get(0).getVille().getNom());

        // a tile opens its screen
        RecyclerView tiles = home.findViewById(R.id.tilesRecyclerView);
        // get() throws if the home has no RadarSatWidget tile.
        ATileLayout radarSat = ((TilesAdapter) tiles.getAdapter()).getTiles().stream()
                .filter(tile -> tile instanceof RadarSatWidget).findFirst().get();
        radarSat.findViewById(R.id.button_radar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The started component is RadarActivity_, not RadarActivity.
        assertEquals(RadarActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A minimum version that the app meets, written with one part more, forces no update. */
    @Test
    public void anAppAtTheRemoteMinimumVersionOpensTheHome() throws Exception {
        // The remote minimum is the app's own version with ".0" appended, for example "2.4"
        // against "2.4.0". If missing parts count as zero, the two are equal, so no update is
        // forced.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("android_app_version", BuildConfig.VERSION_NAME + ".0"));
        try {
            assertTrue(AppStart.fromLauncher(RuntimeEnvironment.getApplication(), 43.6047, 1.4442) instanceof MainActivity);
        } finally {
            // Restored in finally, so later tests see the earlier default even when the assertion
            // fails.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("android_app_version", ""));
        }
    }

    @Test
    public void aPlaceChosenInTheSearchBecomesTheHomePlace() throws Exception {
        MainActivity home = (MainActivity) AppStart.fromLauncher(RuntimeEnvironment.getApplication(), 43.6047, 1.4442);
        search(home, "Bordeaux");
        assertEquals("Bordeaux", home.getTitle().toString());
        // the search closes over the home's tiles
        assertEquals(View.GONE, home.getSupportFragmentManager().findFragmentById(R.id.searchFragment).getView().getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tilesRecyclerView).getVisibility());
    }

    /** Searches the place from the home and chooses it. */
    private static void search(MainActivity home, String place) throws InterruptedException {
        SearchFragment search = (SearchFragment) home.getSupportFragmentManager().findFragmentById(R.id.searchFragment);
        // The query is submitted directly, as the search view would submit it.
        search.onQueryTextSubmit(place);
        // The search fragment's view is the result list itself.
        ListView results = (ListView) search.getView();
        // At least three rows: the two fixed rows and the first place found.
        StandIn.idleUntil(() -> results.getCount() >= 3);
        // after the location and world map rows, the place found
        results.performItemClick(results.getAdapter().getView(2, null, results), 2, 2);
        // contentEquals, because the title is a CharSequence.
        StandIn.idleUntil(() -> place.contentEquals(home.getTitle()));
    }

    @Test
    public void theWatchGetsTheForecastAndRainOfEachFavouriteAddedInTheDrawer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = (MainActivity) AppStart.fromLauncher(app, 43.6047, 1.4442);
        NavigationDrawerFavorisFragment favourites = (NavigationDrawerFavorisFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer_favoris);
        // The first tap adds the home's current place. After the search, the second tap adds Lyon.
        favourites.getView().findViewById(R.id.txt_title).performClick();
        search(home, "Lyon");
        favourites.getView().findViewById(R.id.txt_title).performClick();
        assertEquals(2, favourites().countOf());

        // the watch app starts and asks the phone, whose services run as Android starts them
        Wearable.MessageApi.sendMessage(new GoogleApiClient.Builder(app).addApi(Wearable.API).build(), "peer-node",
                "fr.ixsadex.wear.message", "fr.ixsadex.watch.app.started".getBytes());
        // runStartedServices always returns true. It sits in the condition so that, on every pass,
        // the services the phone started in answer are run before the two data items are checked.
        StandIn.idleUntil(() -> runStartedServices(app) && watchItem("/meteo/favori/Lyon") != null && watchItem(Paths.getRainDataPath("Lyon")) != null);
        assertNotNull(watchItem(Paths.getRainDataPath("Lyon")));
        // The favourite's item holds a WearDetail written with Java serialization, so it is read
        // back with ObjectInputStream.
        WearDetail lyon = (WearDetail) new ObjectInputStream(new ByteArrayInputStream(watchItem("/meteo/favori/Lyon").getData())).readObject();
        // Lyon's favourite reaches the watch with its city code and a non-empty forecast.
        assertEquals("69123", lyon.getCity().getIndicatif());
        assertFalse(lyon.getDatas().isEmpty());
    }

    /** Runs the services that the app started, as Android would; true once none waits. */
    private static boolean runStartedServices(Application app) {
        // Drains the queue of started services. Each one is built with its own intent, created and
        // given one start command (flags 0, start id 1).
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // The component names a class that cannot be loaded, which Android would also fail
                // to start.
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /** The data item that the watch reads at the path (the data layer stand-in keeps one store). */
    private static DataItem watchItem(String path) {
        // A wear URI on node "peer-node" with the given path.
        Uri uri = new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).authority("peer-node").path(path).build();
        AtomicReference<DataItem> item = new AtomicReference<>();
        Wearable.DataApi.getDataItem(new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build(), uri)
                .setResultCallback(result -> item.set(result.getDataItem()));
        // The result callback is delivered on the main looper, so the item is read only after an
        // idle. It stays null if no item is stored at the path.
        shadowOf(Looper.getMainLooper()).idle();
        return item.get();
    }

    @Test
    public void aMountainPlaceHomeOpensAMassifBulletinFromItsMountainTile() throws Exception {
        // These coordinates lead to a home whose mountain tile opens Haute-Savoie's massifs.
        Activity home = AppStart.fromLauncher(RuntimeEnvironment.getApplication(), 45.9237, 6.8694);
        RecyclerView tiles = home.findViewById(R.id.tilesRecyclerView);
        BulletinMontagneConfigWidget mountain = (BulletinMontagneConfigWidget) ((TilesAdapter) tiles.getAdapter()).getTiles().stream()
                .filter(tile -> tile instanceof BulletinMontagneConfigWidget).findFirst().get();
        // The tile is enabled only once its data has arrived, so it is not touched before then.
        StandIn.idleUntil(mountain::isEnabled);

        // the tile opens the department's massifs, a massif its bulletin
        mountain.animateTouched();
        Activity massifs = next(home, MountainMassifActivity_.class);
        assertEquals("Haute-Savoie", massifs.getTitle().toString());
        // Row 2 of the massif list opens the Mont-Blanc bulletin.
        assertEquals("Mont-Blanc", tap(massifs, R.id.mountain_massif_list_view, 2, MountainBulletinActivity_.class).getTitle().toString());
    }

    @Test
    public void aSpecialMarineBulletinPageComesFromTheConfiguredService() throws Exception {
        Activity categories = AppStart.fromDrawer(AppStart.fromLauncher(RuntimeEnvironment.getApplication(), 48.3904, -4.4861),
                NavigationMenuItem.MARINE_GROUP);
        ListView list = categories.findViewById(R.id.marin);
        // The categories load from the server; the test waits until more than two rows are shown.
        StandIn.idleUntil(() -> list.getCount() > 2);

        // the last category holds special bulletins only
        Activity special = tap(categories, R.id.marin, list.getCount() - 1, MarineTypeSpecialActivity_.class);
        // The first row of the special list, then the first zone.
        Activity zones = tap(special, R.id.marintype, 0, MarineTypeActivity_.class);
        WebView page = tap(zones, R.id.marintype, 0, MarineBulletinActivity_.class).findViewById(R.id.bulletin_marine_bra_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page comes from the configured base URL. The path is appended without a separator,
        // so the base URL must end with "/".
        assertTrue(url, url.startsWith(System.getProperty("stage.base.url") + "wsft/files/bulletins/marine/zone_"));
    }

    /** Opens the screen that the app has just started from this one. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        // peek leaves the intent on the queue, and getNextStartedActivity then takes it, so each
        // started screen is opened once.
        StandIn.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with the started intent, so the new screen gets the extras that its caller set.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a row of the screen's list and opens the screen that the tap starts. */
    private static <T extends Activity> T tap(Activity from, int listId, int position, Class<T> screen) throws InterruptedException {
        ListView list = from.findViewById(listId);
        // The adapter's own row view is passed, with the position used as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return next(from, screen);
    }

    @Test
    public void aRefusedLocationWithoutFavouriteTakesTheSplashErrorPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No coordinates means no location is given, which takes the refused-location path.
        Activity home = AppStart.fromLauncher(app, null, null);

        assertTrue(home instanceof MainActivity);
        assertEquals("denied", home.getIntent().getStringExtra("permissions_gps"));
        // With no favourite to fall back on, the splash passes its GPS error to the home, and the
        // home shows R.string.error_geoloc as its message.
        assertEquals(app.getString(R.string.error_gps_not_available), home.getIntent().getStringExtra("error_gps"));
        assertEquals(app.getString(R.string.error_geoloc), ((TextView) home.findViewById(R.id.homeMessage)).getText().toString());
    }
}

package fr.ixsadex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import fr.ixsadex.R;
import fr.ixsadex.StandIn;
import fr.ixsadex.bean.PrevisionFull;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.db.Favoris;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.manager.ForecastManager;
import fr.ixsadex.util.WeatherUtils;

import kotlin.Unit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widgets' data: WidgetManager fetching the forecast from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WidgetManagerTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    private WidgetManager manager(int favoriteId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("my_app_settings", Context.MODE_PRIVATE);
        prefs.edit().putInt("widgetFavoriteId", favoriteId).commit();
        Location paris = new Location("gps");
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        return new WidgetManager(prefs, callback -> callback.invoke(paris), DatabaseHelper.getHelper(app).getFavorisDao(), new ForecastManager(), app, 5000L);
    }

    @Test
    public void widgetFollowingTheUserGetsTheForecastOfItsPlace() throws Exception {
        WidgetManager manager = manager(-111);
        PrevisionFull full = StandIn.await(answer -> {
            manager.setUpdateContent(it -> {
                answer.accept(it);
                return Unit.INSTANCE;
            });
            manager.update();
        });
        assertEquals("Paris", full.getVille().getNom());
    }

    @Test
    public void unknownFavoriteFailsWithItsMessage() throws Exception {
        WidgetManager manager = manager(424242);
        Integer message = StandIn.await(answer -> {
            manager.setDataFailed(it -> {
                answer.accept(it);
                return Unit.INSTANCE;
            });
            manager.update();
        });
        assertEquals(R.string.fail_locate_favorite, (int) message);
    }

    @Test
    public void invalidValuesShowAsDashOrNoGust() {
        assertEquals("-", WeatherUtils.validateTemperature("-99"));
        assertEquals("12°", WeatherUtils.validateTemperature("12"));
        assertEquals(false, WeatherUtils.isRafaleValid("-1"));
        assertEquals(false, WeatherUtils.isRafaleValid("0"));
    }
}

/*
 * Builds views and screens of the app inside Robolectric activities: home tiles inflated on a bare
 * FragmentActivity, the vigilance department adapter, the world page leading to a continent page,
 * and the picture-of-the-day screen. Screens that load remote data rely on the StandIn server
 * started once for the class, and the world page waits on StandIn.idleUntil until its list is
 * filled.
 */
package fr.ixsadex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import fr.ixsadex.AppStart;
import fr.ixsadex.R;
import fr.ixsadex.StandIn;
import fr.ixsadex.activity.ContinentPageActivity_;
import fr.ixsadex.activity.PictureOfDayActivity_;
import fr.ixsadex.activity.WorldPageActivity_;
import fr.ixsadex.adapter.VigilanceDepartementsAdapter;
import fr.ixsadex.bean.VigilanceDepartement;
import fr.ixsadex.bean.enums.TileType;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TilesAndListsTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /**
     * setup() creates, starts and resumes the activity, so views built on it get a live activity
     * context.
     */
    private FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void tilesInflateTheirLayoutsWhenBuilt() {
        FragmentActivity activity = activity();
        // Finding the image id proves the tile inflated its layout while it was being constructed.
        assertNotNull(new WeatherForestTile(activity).findViewById(R.id.weather_forest_image));
        assertEquals(TileType.EPHEMERIDE, new EphemerideWidget(activity).getTileType());
    }

    @Test
    public void vigilanceListKeepsTheFirstEntryOfADepartment() {
        Gson gson = new Gson();
        // Two entries for Gironde, 33, with different risks; the unquoted keys and single quotes
        // parse because Gson's fromJson reads leniently.
        List<VigilanceDepartement> dpts = Arrays.asList(
                gson.fromJson("{numDept:'33',nomDept:'Gironde',risques:[{code:'1',color:3}]}", VigilanceDepartement.class),
                gson.fromJson("{numDept:'33',nomDept:'Gironde',risques:[{code:'9',color:2}]}", VigilanceDepartement.class));
        VigilanceDepartementsAdapter adapter = new VigilanceDepartementsAdapter(activity(), dpts);
        // One group and one child: the second Gironde entry adds neither a group nor a risk row.
        assertEquals(1, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));
    }

    @Test
    public void worldPageListsTheContinentsAndOpensOne() throws Exception {
        WorldPageActivity_ world = Robolectric.buildActivity(WorldPageActivity_.class).setup().get();
        ListView continents = world.findViewById(R.id.lv_content_overseas);
        // The continent list fills only after setup, so the test waits for a non-empty adapter
        // before clicking.
        StandIn.idleUntil(() -> continents.getAdapter() != null && !continents.getAdapter().isEmpty());
        // Clicking position 0 with a null view records a start intent; Robolectric does not launch
        // it, so the intent is replayed into a new ContinentPageActivity_.
        continents.performItemClick(null, 0, 0);
        Intent next = shadowOf(world).getNextStartedActivity();
        ContinentPageActivity_ continent = Robolectric.buildActivity(ContinentPageActivity_.class, next).setup().get();
        ListView countries = continent.findViewById(R.id.continent_list);
        assertTrue(countries.getAdapter().getCount() > 0);
    }

    @Test
    public void pictureOfTheDayShowsTheCommentaryOfTheDay() throws Exception {
        AppStart.createProviders(RuntimeEnvironment.getApplication());
        PictureOfDayActivity_ screen = Robolectric.buildActivity(PictureOfDayActivity_.class).setup().get();
        // No idling happens after setup, so a hidden failure text and a non-empty commentary show
        // the day's data was in place by the time setup returned.
        assertEquals(View.GONE, screen.findViewById(R.id.mFailureText).getVisibility());
        assertFalse(((TextView) screen.findViewById(R.id.mDayCommentary)).getText().toString().isEmpty());
    }
}

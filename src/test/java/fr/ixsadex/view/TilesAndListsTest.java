package fr.ixsadex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import fr.ixsadex.R;
import fr.ixsadex.StandIn;
import fr.ixsadex.adapter.VigilanceDepartementsAdapter;
import fr.ixsadex.adapter.WorldAdapter;
import fr.ixsadex.bean.Continent;
import fr.ixsadex.bean.VigilanceDepartement;
import fr.ixsadex.bean.enums.TileType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TilesAndListsTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    private FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void tilesInflateTheirLayoutsWhenBuilt() {
        FragmentActivity activity = activity();
        assertNotNull(new WeatherForestTile(activity).findViewById(R.id.weather_forest_image));
        assertEquals(TileType.EPHEMERIDE, new EphemerideWidget(activity).getTileType());
    }

    @Test
    public void vigilanceListKeepsTheFirstEntryOfADepartment() {
        Gson gson = new Gson();
        List<VigilanceDepartement> dpts = Arrays.asList(
                gson.fromJson("{numDept:'33',nomDept:'Gironde',risques:[{code:'1',color:3}]}", VigilanceDepartement.class),
                gson.fromJson("{numDept:'33',nomDept:'Gironde',risques:[{code:'9',color:2}]}", VigilanceDepartement.class));
        VigilanceDepartementsAdapter adapter = new VigilanceDepartementsAdapter(activity(), dpts);
        assertEquals(1, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));
    }

    @Test
    public void worldListShowsContinentNames() {
        FragmentActivity activity = activity();
        WorldAdapter adapter = new WorldAdapter(Collections.singletonList(new Gson().fromJson("{nom:'Europe'}", Continent.class)), activity);
        TextView row = (TextView) adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("Europe", row.getText().toString());
    }
}

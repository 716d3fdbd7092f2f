/*
 * Checks the ORMLite-backed DatabaseHelper under Robolectric in two ways: a favourite built around
 * a Ville goes through the favourites DAO and is read back with its city fields, and a database
 * rewound to schema version 26 is reopened so the helper's upgrade path runs. The upgrade test
 * writes its rows with one helper, closes it, then opens a second helper on the same file, and
 * that second helper is the one that migrates.
 */
package fr.ixsadex.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;

import fr.ixsadex.bean.Ville;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void favouriteIsSavedAndReadBack() throws Exception {
        Ville ville = new Ville();
        ville.setNom("Toulouse");
        ville.setIndicatif("310555");
        Dao<Favoris, Integer> dao = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getFavorisDao();

        // The assertions below expect exactly this one row, so the favourites table must be empty
        // when the test starts.
        dao.create(new Favoris(ville));

        List<Favoris> favourites = dao.queryForAll();
        assertEquals(1, favourites.size());
        assertEquals("Toulouse", favourites.get(0).getVille().getNom());
        assertEquals("310555", favourites.get(0).getVille().getIndicatif());
    }

    @Test
    public void upgradeFrom26KeepsAGeolocatedHomeWithoutFavourites() throws Exception {
        DatabaseHelper old = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = old.getWritableDatabase();
        // version 26: the tile table before the MF media columns of version 27
        new TableModifier(db, "citytilemanagement").dropColumns("is_mf_media_enabled", "is_mf_media_available", "mf_media_position");
        // The home-screen row the test calls geolocated carries favourite id -111, and the upgrade
        // must keep that value.
        ConfigHomeScreen geolocated = new ConfigHomeScreen();
        geolocated.setIdFavoris(-111);
        old.getConfigHomeDao().create(geolocated);
        // The version is lowered after the rows are written and before close, so the next helper
        // opened on the file sees 26 and runs its upgrade steps up to 31.
        db.setVersion(26);
        old.close();

        DatabaseHelper upgraded = new DatabaseHelper(RuntimeEnvironment.getApplication());

        assertEquals(31, upgraded.getWritableDatabase().getVersion());
        // The single home-screen row must come through every migration step with its favourite id
        // unchanged.
        assertEquals(-111, upgraded.getConfigHomeDao().queryForAll().get(0).getIdFavoris());
        upgraded.close();
    }
}

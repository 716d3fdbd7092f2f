package fr.ixsadex.db;

import static org.junit.Assert.assertEquals;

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

        dao.create(new Favoris(ville));

        List<Favoris> favourites = dao.queryForAll();
        assertEquals(1, favourites.size());
        assertEquals("Toulouse", favourites.get(0).getVille().getNom());
        assertEquals("310555", favourites.get(0).getVille().getIndicatif());
    }
}

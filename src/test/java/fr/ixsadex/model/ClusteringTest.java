/*
 * Feeds three points to the map's distance-based clustering algorithm and counts the clusters at
 * two zoom levels; it runs as plain JUnit, without Robolectric or an Android context.
 */
package fr.ixsadex.model;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import org.junit.Test;

/** The community map's clustering: close observations merge when zoomed out and part when zoomed in. */
public class ClusteringTest {

    @Test
    public void nearbyItemsClusterOnlyAtLowZoom() {
        NonHierarchicalDistanceBasedAlgorithmCF<ClusterItem> algo = new NonHierarchicalDistanceBasedAlgorithmCF<>();
        algo.addItem(item(48.85, 2.35));
        algo.addItem(item(48.86, 2.36));
        algo.addItem(item(43.60, 1.44));

        // At zoom 5 the two Paris points, 0.01 degrees apart in each axis, fall into one cluster
        // and Toulouse stays alone, giving 2; at zoom 15 all three stand apart, giving 3.
        assertEquals(2, algo.getClusters(5).size());
        assertEquals(3, algo.getClusters(15).size());
    }

    /**
     * Builds an item that has only a position; its title and snippet stay null.
     */
    private static ClusterItem item(double lat, double lon) {
        return new ClusterItem() {
            @Override public LatLng getPosition() { return new LatLng(lat, lon); }
            @Override public String getTitle() { return null; }
            @Override public String getSnippet() { return null; }
        };
    }
}

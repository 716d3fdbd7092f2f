/*
 * Groups map markers by a greedy pass: items are visited in insertion order, and each still-free
 * item seeds a cluster at its own position and takes every free item within a square around it.
 * Items live in an insertion-ordered set, so duplicates by equals are ignored, and every method is
 * synchronized on the instance so adds and clustering never interleave. An item joins the first
 * seed in range, not the nearest.
 */
package fr.ixsadex.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.StaticCluster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Distance-based clustering: each item not yet taken starts a cluster at its position, and takes
 * every free item within about 100 dp of it at the given zoom (a square on the Web Mercator
 * world).
 */
public class NonHierarchicalDistanceBasedAlgorithmCF<T extends ClusterItem> implements Algorithm<T> {

    private static final int MAX_DISTANCE_AT_ZOOM = 100;

    private final Collection<T> mItems = new LinkedHashSet<>();

    @Override
    public synchronized boolean addItem(T item) {
        return mItems.add(item);
    }

    @Override
    public synchronized void clearItems() {
        mItems.clear();
    }

    @Override
    public synchronized Collection<T> getItems() {
        return new ArrayList<>(mItems);
    }

    @Override
    public synchronized Set<? extends Cluster<T>> getClusters(float zoom) {
        // Half the span, in world units (the whole world is 1 wide).
        double half = MAX_DISTANCE_AT_ZOOM / Math.pow(2, (int) zoom) / 256 / 2;
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        Set<T> visited = new HashSet<>();
        for (T candidate : mItems) {
            if (!visited.add(candidate)) {
                continue;
            }
            StaticCluster<T> cluster = new StaticCluster<>(candidate.getPosition());
            cluster.add(candidate);
            double[] c = project(candidate.getPosition());
            for (T item : mItems) {
                if (visited.contains(item)) {
                    continue;
                }
                double[] p = project(item.getPosition());
                if (Math.abs(p[0] - c[0]) <= half && Math.abs(p[1] - c[1]) <= half) {
                    cluster.add(item);
                    visited.add(item);
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    /**
     * Maps to Web Mercator on a unit square: x runs 0 to 1 west to east, y grows southward, and
     * the poles give infinite y.
     */
    private static double[] project(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return new double[]{latLng.longitude / 360 + 0.5, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }
}

// Stand-in for maps-utils' ClusterManager: keeps items, asks its Algorithm for clusters and has its renderer draw them (at once, on the calling thread).
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private DefaultClusterRenderer<T> renderer;
    /**
     * The default makes one cluster per item, while the library's default groups nearby items by
     * distance.
     */
    private Algorithm<T> algorithm = new OneClusterPerItem<>();

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        markerManager = new MarkerManager(map);
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager getMarkerManager() { return markerManager; }
    public MarkerManager.Collection getMarkerCollection() { return markers; }
    public MarkerManager.Collection getClusterMarkerCollection() { return clusterMarkers; }
    public DefaultClusterRenderer<T> getRenderer() { return renderer; }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        // This only swaps the field, while the library also removes the old renderer's markers and
        // clusters again.
        this.renderer = renderer;
    }

    /** The items already added move to the new algorithm. */
    public void setAlgorithm(Algorithm<T> algorithm) {
        for (T item : this.algorithm.getItems()) algorithm.addItem(item);
        this.algorithm = algorithm;
    }

    public boolean addItem(T item) {
        return algorithm.addItem(item);
    }

    public void clearItems() {
        algorithm.clearItems();
    }

    public void cluster() {
        renderer.onClustersChanged(algorithm.getClusters(map.getCameraPosition().zoom));
    }

    @Override
    public void onCameraIdle() {
        // This clusters again on every idle, while the library skips it when the zoom is unchanged
        // and its algorithm does not ask to cluster again on map movement.
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return markerManager.onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        markerManager.onInfoWindowClick(marker);
    }

    /** Used until setAlgorithm: every item is a cluster of its own. */
    private static class OneClusterPerItem<T extends ClusterItem> implements Algorithm<T> {
        private final List<T> items = new ArrayList<>();

        @Override public boolean addItem(T item) { return items.add(item); }
        @Override public void clearItems() { items.clear(); }
        @Override public Collection<T> getItems() { return new ArrayList<>(items); }

        @Override
        public Set<? extends Cluster<T>> getClusters(float zoom) {
            Set<StaticCluster<T>> clusters = new HashSet<>();
            for (T item : items) {
                StaticCluster<T> c = new StaticCluster<>(item.getPosition());
                c.add(item);
                clusters.add(c);
            }
            return clusters;
        }
    }
}

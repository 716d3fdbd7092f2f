// Stand-in for maps-utils' clustering Algorithm: the calls the ClusterManager stand-in makes.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

public interface Algorithm<T extends ClusterItem> {
    boolean addItem(T item);
    void clearItems();
    Collection<T> getItems();
    Set<? extends Cluster<T>> getClusters(float zoom);
}

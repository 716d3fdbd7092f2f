/*
 * Draws clustered observations on a Google Map. Single items and clusters both get observation
 * marker icons, and a cluster uses the icon of its newest observation. It records which
 * observation each single-item marker shows, so the observation can be looked up from a marker
 * later.
 */
package fr.ixsadex.model.crowdsourcing;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import fr.ixsadex.util.MFLog;

import java.util.HashMap;
import java.util.Set;

public class Renderer extends DefaultClusterRenderer<Observation> implements GoogleMap.InfoWindowAdapter {
  public HashMap<Marker, Observation> markerObsMap = new HashMap<>();


  public Renderer(Context context, GoogleMap map, ClusterManager<Observation> clusterManager) {
    super(context, map, clusterManager);
    // With a minimum of 1, every cluster the algorithm forms, even one of a single item, goes
    // through the cluster rendering path.
    this.setMinClusterSize(1);
  }

  @Override
  protected void onClusterItemRendered(Observation clusterItem, Marker marker) {
    super.onClusterItemRendered(clusterItem, marker);
    // Only single-item markers are recorded here; cluster markers get no entry.
    markerObsMap.put(marker, clusterItem);
  }

  @Override
  protected void onBeforeClusterRendered(Cluster<Observation> cluster, MarkerOptions markerOptions) {
    super.onBeforeClusterRendered(cluster, markerOptions);
    // Uses the icon of the member with the latest timestamp, sharing MarkerCache descriptors with
    // single markers.
    markerOptions.icon(Observation.findNewestObs(cluster.getItems()).getBitMapDescriptor());
    markerOptions.visible(true);

  }

  @Override
  public void onClustersChanged(Set<? extends Cluster<Observation>> clusters) {
    super.onClustersChanged(clusters);
  }

  @Override
  protected void onBeforeClusterItemRendered(Observation item, MarkerOptions markerOptions) {
    markerOptions.icon(item.getBitMapDescriptor());
  }


  @Override
  public View getInfoWindow(Marker marker) {
    MFLog.i("getInfoWindow");
    // When both adapter methods return null, the map draws its default info window.
    return null;
  }

  @Override
  public View getInfoContents(Marker marker) {
    MFLog.i("getInfoContents");
    return null;
  }
}

/*
 * Caches marker icons so that observations which would render the same share one BitmapDescriptor,
 * keyed on their sorted phenomenon ids plus whether the observation is owned. getCache wraps a
 * single observation for each lookup, while the map of descriptors is static.
 */
package fr.ixsadex.model.crowdsourcing;

import com.google.android.gms.maps.model.BitmapDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MarkerCache {
  /**
   * Shared by every wrapper and emptied only by clear().
   */
  private static Map<String, BitmapDescriptor> cachedDescriptors = new HashMap<>();
  private Observation observation;

  private MarkerCache(Observation observation) {
    this.observation = observation;
  }

  boolean isBitMapCached() {
    return cachedDescriptors.containsKey(getMarkerId());
  }

  BitmapDescriptor getBitMapCached() {
    return cachedDescriptors.get(getMarkerId());
  }

  void cacheDescriptor(BitmapDescriptor descriptor) {
    String key = getMarkerId();
    cachedDescriptors.put(key, descriptor);
  }

  /**
   * Ids [7, 3] on a non-owned observation give the key 3_7_0. The sort reorders phenomena_ids in
   * place.
   */
  private String getMarkerId() {
    StringBuilder builder = new StringBuilder();

    Collections.sort(observation.phenomena_ids);
    for (int phenomenaId : observation.phenomena_ids) {
      builder.append(phenomenaId).append('_');
    }
    builder.append(observation.isMyObservation() ? 1 : 0);
    return builder.toString();
  }

  static MarkerCache getCache(Observation observation) {
    return new MarkerCache(observation);
  }

  public static void clear() {
    cachedDescriptors.clear();
  }
}

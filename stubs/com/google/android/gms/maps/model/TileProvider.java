// Stand-in for Google Maps' TileProvider (no renderer here: tiles are never asked for).
package com.google.android.gms.maps.model;

/**
 * Has no getTile here, unlike Google Maps.
 */
public interface TileProvider {
}

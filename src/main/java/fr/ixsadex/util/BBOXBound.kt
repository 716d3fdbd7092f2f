/*
 * Map bounding boxes for regions, each given as two LatLng corners. In every entry NE has the
 * larger latitude and the larger longitude, and no box crosses the 180th meridian, so
 * CameraPosition.center can average the corners directly.
 */
package fr.ixsadex.util

import com.google.android.gms.maps.model.LatLng

enum class BBOXBound(val NE: LatLng, val SO: LatLng) {
  EUROPE_AFRIQUE_BOUNDS(LatLng(67.70, 33.3), LatLng(27.0, -36.50)),
  FRANCE_BOUNDS(LatLng(51.220647, 9.887695), LatLng(41.162114, -5.493164)),
  ANTILLES_BOUNDS(LatLng(50.4917202914307, -10.0), LatLng(-29.8702416736445, -100.0)),
  GUADELOUPE_BOUNDS(LatLng(18.32515, -59.22442), LatLng(14.32434, -63.39264)),
  MARTINIQUE_BOUNDS(LatLng(16.5, -58.9337235604272), LatLng(12.5, -63.0662764395728)),
  GUYANE_BOUNDS(LatLng(7.155480, -50.627290), LatLng(3.16243, -54.62530)),
  SAINT_PIERRE_MIQUELON_BOUNDS(LatLng(62.8729587372332, -29.580), LatLng(24.6519099252219, -85.60)),
  EUROPE_SOUTH_EAST_ASIA_BOUNDS(LatLng(50.0, 57.5), LatLng(-51.35683, 10.0)),
  REUNION_BOUNDS(LatLng(-18.629820, 58.504005), LatLng(-23.12768, 52.328570))
}

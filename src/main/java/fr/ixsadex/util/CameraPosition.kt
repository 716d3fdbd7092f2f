/*
 * Fixed camera target points for regions. center averages a BBOXBound's corners: FRANCE_BOUNDS
 * gives (46.19, 2.20), close to FRANCE_CENTER's (46.23, 2.21).
 */
package fr.ixsadex.util

import com.google.android.gms.maps.model.LatLng

enum class CameraPosition(val latLng: LatLng) {
  FRANCE_CENTER(LatLng(46.22763, 2.21374)),
  ANTILLES_CENTER(LatLng(15.41499, -61.37097)),
  GUYANE_CENTER(LatLng(3.933880, -53.12578)),
  ILES_NORD_CENTER(LatLng(17.99127, -62.94279)),
  SAINT_PIERRE_MIQUELON_CENTER(LatLng(46.8852, -56.3159)),
  REUNION_CENTER(LatLng(-21.11514, 55.53638)),
  MAYOTTE_CENTER(LatLng(-12.82750, 45.16624));

  companion object {
    fun center(bboxBound: BBOXBound) =
        LatLng(
            (bboxBound.NE.latitude + bboxBound.SO.latitude) / 2,
            (bboxBound.NE.longitude + bboxBound.SO.longitude) / 2)
  }
}

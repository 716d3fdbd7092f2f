/*
 * Callback through which a widget receives the Location it found.
 */
package fr.ixsadex.widget;

import android.location.Location;

public interface WidgetLocationListener {
  void onLocationFound(Location loc);
}

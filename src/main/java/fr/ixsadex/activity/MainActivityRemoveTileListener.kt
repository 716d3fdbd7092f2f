/*
 * Holds a MainActivity and a RadarSatWidget as a RadarSatWidget.OnRemoveTileListener.
 */
package fr.ixsadex.activity

import fr.ixsadex.view.RadarSatWidget

class MainActivityRemoveTileListener(val activity: MainActivity, val widget: RadarSatWidget) : RadarSatWidget.OnRemoveTileListener

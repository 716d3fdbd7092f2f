/*
 * Both getters repeat findViewById on the receiver at each read, so the receiver must be the
 * marker layout's root or contain it.
 */
package kotlinx.android.synthetic.main.map_forecast_wind_marker_view.view

import android.view.View
import fr.ixsadex.R

// Views of layout map_forecast_wind_marker_view used by the app, looked up in the receiver.
val View.speed: android.widget.TextView get() = findViewById(R.id.speed)
val View.windIcon: android.widget.ImageView get() = findViewById(R.id.windIcon)

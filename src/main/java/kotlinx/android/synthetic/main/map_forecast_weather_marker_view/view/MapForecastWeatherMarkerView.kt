/*
 * Both getters search the receiver's subtree anew on every read and return the first view carrying
 * the id.
 */
package kotlinx.android.synthetic.main.map_forecast_weather_marker_view.view

import android.view.View
import fr.ixsadex.R

// Views of layout map_forecast_weather_marker_view used by the app, looked up in the receiver.
val View.temp: android.widget.TextView get() = findViewById(R.id.temp)
val View.weatherIcon: android.widget.ImageView get() = findViewById(R.id.weatherIcon)

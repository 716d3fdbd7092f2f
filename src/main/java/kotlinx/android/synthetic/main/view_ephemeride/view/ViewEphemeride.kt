/*
 * Nine getters run findViewById over the receiver's subtree on every read and cast the match to
 * its declared class. The receiver has to be the view_ephemeride root or an ancestor of it. When
 * an id repeats in the tree, the first view met depth-first is returned.
 */
package kotlinx.android.synthetic.main.view_ephemeride.view

import android.view.View
import fr.ixsadex.R

// Views of layout view_ephemeride used by the app, looked up in the receiver.
val View.ephemeride_date: android.widget.TextView get() = findViewById(R.id.ephemeride_date)
val View.ephemeride_moon_phase: android.widget.TextView get() = findViewById(R.id.ephemeride_moon_phase)
val View.ephemeride_saint: android.widget.TextView get() = findViewById(R.id.ephemeride_saint)
val View.moon_begin_time: android.widget.TextView get() = findViewById(R.id.moon_begin_time)
val View.moon_end_time: android.widget.TextView get() = findViewById(R.id.moon_end_time)
val View.moon_ephemeride: android.widget.ImageView get() = findViewById(R.id.moon_ephemeride)
val View.sun_begin_time: android.widget.TextView get() = findViewById(R.id.sun_begin_time)
val View.sun_end_time: android.widget.TextView get() = findViewById(R.id.sun_end_time)
val View.sun_ephemeride: android.widget.ImageView get() = findViewById(R.id.sun_ephemeride)

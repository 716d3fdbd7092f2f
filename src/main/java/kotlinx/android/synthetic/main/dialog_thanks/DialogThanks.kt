/*
 * Each getter runs findViewById on the receiver again at every read, with nothing cached, and
 * casts the match to the declared class. A different widget class under one of these ids throws
 * ClassCastException at the read.
 */
package kotlinx.android.synthetic.main.dialog_thanks

import android.view.View
import fr.ixsadex.R

// Views of layout dialog_thanks used by the app, looked up in the receiver.
val View.dialog_point_earned: android.widget.TextView get() = findViewById(R.id.dialog_point_earned)
val View.dialog_point_won: android.widget.LinearLayout get() = findViewById(R.id.dialog_point_won)
val View.nb_points: android.widget.TextView get() = findViewById(R.id.nb_points)
val View.point_icon: android.widget.ImageView get() = findViewById(R.id.point_icon)
val View.thanks_warning: android.widget.TextView get() = findViewById(R.id.thanks_warning)
val View.title_name: android.widget.TextView get() = findViewById(R.id.title_name)
val View.title_nb_remaining: android.widget.TextView get() = findViewById(R.id.title_nb_remaining)

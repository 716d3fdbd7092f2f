/*
 * Getters that repeat findViewById on the receiver at every read and cast the match to the
 * declared class, with nothing cached between reads.
 */
package kotlinx.android.synthetic.main.view_vigilance_tile.view

import android.view.View
import fr.ixsadex.R

// Views of layout view_vigilance_tile used by the app, looked up in the receiver.
val View.clickPrefectureLayout: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.clickPrefectureLayout)
val View.clickTextView: android.widget.TextView get() = findViewById(R.id.clickTextView)
val View.textViewDangerous: android.widget.TextView get() = findViewById(R.id.textViewDangerous)
val View.titleTextView: android.widget.TextView get() = findViewById(R.id.titleTextView)
val View.todayVigilanceText: android.widget.TextView get() = findViewById(R.id.todayVigilanceText)
val View.vigilanceImageView: android.widget.ImageView get() = findViewById(R.id.vigilanceImageView)
/**
 * The two background properties name different ids, so they return different ConstraintLayouts
 * even when both are shown at once.
 */
val View.vigilance_color_bg: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.vigilance_color_bg)
val View.vigilance_color_bg_outremer: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.vigilance_color_bg_outremer)
/**
 * vigilance_tile_map is cast to CardView, so the layout must keep a CardView under that id or the
 * read throws ClassCastException.
 */
val View.vigilance_tile_map: androidx.cardview.widget.CardView get() = findViewById(R.id.vigilance_tile_map)
val View.vigilance_tile_picto: android.widget.ImageView get() = findViewById(R.id.vigilance_tile_picto)
val View.vigilance_tile_text_j0: android.widget.TextView get() = findViewById(R.id.vigilance_tile_text_j0)
val View.vigilance_tile_text_outremer: android.widget.TextView get() = findViewById(R.id.vigilance_tile_text_outremer)

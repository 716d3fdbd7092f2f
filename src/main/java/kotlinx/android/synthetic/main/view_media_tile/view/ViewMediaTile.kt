package kotlinx.android.synthetic.main.view_media_tile.view

import android.view.View
import fr.ixsadex.R

// Views of layout view_media_tile used by the app, looked up in the receiver.
val View.media_tile_image: android.widget.ImageView get() = findViewById(R.id.media_tile_image)

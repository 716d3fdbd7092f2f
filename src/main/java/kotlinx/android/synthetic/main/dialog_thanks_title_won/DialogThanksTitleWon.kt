package kotlinx.android.synthetic.main.dialog_thanks_title_won

import android.view.View
import fr.ixsadex.R

// Views of layout dialog_thanks_title_won used by the app, looked up in the receiver.
val View.title_won: android.widget.TextView get() = findViewById(R.id.title_won)

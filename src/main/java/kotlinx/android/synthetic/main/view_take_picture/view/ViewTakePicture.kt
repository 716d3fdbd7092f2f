/*
 * Four getters run findViewById on the receiver at each read and cast to Button or TextView. A
 * different class under one of these ids throws ClassCastException at the read.
 */
package kotlinx.android.synthetic.main.view_take_picture.view

import android.view.View
import fr.ixsadex.R

// Views of layout view_take_picture used by the app, looked up in the receiver.
val View.connectButton: android.widget.Button get() = findViewById(R.id.connectButton)
val View.legalRulesText: android.widget.TextView get() = findViewById(R.id.legalRulesText)
val View.takePhotoButton: android.widget.Button get() = findViewById(R.id.takePhotoButton)
val View.takePictureLabel: android.widget.TextView get() = findViewById(R.id.takePictureLabel)

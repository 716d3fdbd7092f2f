/*
 * Shows one image full screen without a layout file. A black, zoomable TouchImageView is attached
 * to the window's root view, and Picasso loads the URL from the "picture_url" extra into it.
 */
package fr.ixsadex.activity

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.Picasso
import fr.ixsadex.util.MFLog
import fr.ixsadex.view.TouchImageView

class ShowPictureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = this.window.decorView
        // Because there is no setContentView, the image view is added straight onto the decor's
        // root and fills it.
        val content = decorView.rootView as ViewGroup
        val view = TouchImageView(this)
        view.setBackgroundColor(Color.BLACK)
        content.addView(view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        // On recupere l'uri de la photo
        val pictureUrl = intent.getStringExtra("picture_url")
        MFLog.d(pictureUrl)
        // On init picaso pour la chargement de l'image
        Picasso.get().load(pictureUrl).into(view)
    }

    companion object
}

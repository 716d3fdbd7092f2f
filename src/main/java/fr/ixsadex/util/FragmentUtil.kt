/*
 * Fragment helpers; the main one starts a camera capture activity and reports whether it could be
 * launched.
 */
package fr.ixsadex.util

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.fragment.app.Fragment

fun Fragment.getCtx() = context

fun Fragment.launchTakePictureActivity(requestCode: Int, photoURI: Uri?): Boolean {
    var success = false
    try {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without a URI, no output location is passed to the camera intent.
        if (photoURI != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        }

        this.startActivityForResult(takePictureIntent, requestCode) // launches the camera app
        success = true
    } catch (pEx: Exception) {
        success = false
        pEx.printStackTrace()
    }
    return success
}

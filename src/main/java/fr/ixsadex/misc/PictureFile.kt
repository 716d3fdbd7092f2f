/*
 * Creates an empty, uniquely named JPEG file in the app's external pictures directory and exposes
 * a Uri to it: a FileProvider content Uri from API 24, and a file Uri before that.
 */
package fr.ixsadex.misc

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.FileProvider

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PictureFile(private val context: Context) {
    val file: File

    val uri: Uri
        get() = if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            FileProvider.getUriForFile(
                    context,
                    "fr.ixsadex.ObservationPictureProvider",
                    file
            )
        } else {
            Uri.fromFile(file)
        }

    init {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // createTempFile appends a random part to the timestamp prefix, so files made within the
        // same second do not collide.
        file = File.createTempFile("JPEG_${timeStamp}_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
    }
}

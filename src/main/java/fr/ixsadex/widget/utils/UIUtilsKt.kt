/*
 * Rotates bitmaps and wraps Glance Image for widgets, with JvmName fixing the Java-facing class
 * name to UIUtilsKt. WidgetBitmapImage emits nothing for a null bitmap, so nullable results such
 * as rotateWindImage's can be passed straight in.
 */
@file:JvmName("UIUtilsKt")

package fr.ixsadex.widget.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.glance.BitmapImageProvider
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.ContentScale

fun Bitmap.rotate(degrees: Float?): Bitmap {
    if (degrees != null) {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        // The matrix sizes the new bitmap to the rotated bounds, so a 40x20 bitmap turned 90
        // degrees becomes 20x40. A null angle returns this same instance.
        return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    }
    return this
}


@Composable
fun WidgetBitmapImage(modifier: GlanceModifier = GlanceModifier, bitmap: Bitmap?) {
    if (bitmap != null) {
        Image(
            provider = BitmapImageProvider(bitmap),
            contentDescription = null,
            modifier = modifier
        )
    }
}

@Composable
fun WidgetImage(
    modifier: GlanceModifier = GlanceModifier,
    @DrawableRes resId: Int,
    contentScale: ContentScale = ContentScale.Fit
) {
    Image(
        provider = ImageProvider(resId),
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale,
    )
}

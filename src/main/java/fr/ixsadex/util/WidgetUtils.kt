package fr.ixsadex.util

import android.content.Context
import android.content.Intent

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.widget.WidgetBig
import fr.ixsadex.widget.WidgetBigCurrent
import fr.ixsadex.widget.WidgetMedium
import fr.ixsadex.widget.WidgetSmall

/**
 * Sends the force-update action to each of the four widget providers, so every widget refreshes at
 * once.
 */
fun refreshAllWidgets(context: Context = MeteoFranceApplication.getContext()) {
    listOf(
        WidgetBig::class.java, WidgetMedium::class.java,
        WidgetBigCurrent::class.java, WidgetSmall::class.java
    ).forEach {
        // This action string must match the one BaseWidget.onReceive checks, or the broadcast
        // falls through to default handling.
        val intent = Intent(context, it).apply { action = "fr.ixsadex.ACTION_WIDGET_FORCE_UPDATE" }
        context.sendBroadcast(intent)
    }
}

/**
 * The elements of this list at the indices of range that exist: fewer (or none) when the list is
 * shorter.
 */
fun <T> List<T>.safeSlice(range: IntRange): List<T> = slice(range.first.coerceAtLeast(0)..minOf(range.last, size - 1))

// Stand-in for the few Anko helpers the app uses: dip, dimen, firstChildOrNull.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * dip scales by density, truncating; firstChildOrNull returns the lowest-index match.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

inline fun ViewGroup.firstChildOrNull(predicate: (View) -> Boolean): View? {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (predicate(child)) return child
    }
    return null
}

/*
 * Pairs a resolved label with an optional icon for one drawer row.
 */
package fr.ixsadex.fragment.base

import android.graphics.drawable.Drawable

data class NavigationItem(val text: String, val drawable: Drawable?) {

}

/*
 * Gives position 0 a span of 2 and every other position 1.
 */
package fr.ixsadex.activity

import androidx.recyclerview.widget.GridLayoutManager

class SpanSizeLookupTwo : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (position == 0) 2 else 1
    }

}

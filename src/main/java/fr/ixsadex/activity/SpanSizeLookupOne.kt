package fr.ixsadex.activity

import androidx.recyclerview.widget.GridLayoutManager

class SpanSizeLookupOne : GridLayoutManager.SpanSizeLookup() {

    /**
     * GridLayoutManager rejects a span size above its span count, so this needs at least 2
     * columns.
     */
    override fun getSpanSize(position: Int): Int {
        // Le premier bloc occupe 2 colonnes, les autres 1
        return if (position == 0) 2 else 1
    }
}

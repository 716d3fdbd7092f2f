/*
 * Shows a row of page indicators with left and right arrows, highlighting the current page. Before
 * calling setActive, the caller must set numberOfPages, because setActive uses it for range checks
 * and arrow visibility.
 */
package fr.ixsadex.fragment

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import fr.ixsadex.R
import fr.ixsadex.util.gone
import fr.ixsadex.util.visible

class PaginationPhenomenaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var numberOfPages: Int = 0
    /**
     * Called with true for the right arrow and false for the left.
     */
    var arrowClick: (Boolean) -> Unit

    init {
        inflate(context, R.layout.view_pagination_phenomenas, this)
        findViewById<ImageView>(R.id.arrow_left).setOnClickListener { arrowClick(false) }
        findViewById<ImageView>(R.id.arrow_right).setOnClickListener { arrowClick(true) }
        // The click listeners read this property when a click happens, so replacing the no-op
        // later still takes effect.
        arrowClick = {}
    }

    fun setActive(activePage: Int) {
        // Each existing child of the container is dimmed to half opacity, except the one at
        // activePage, which stays fully visible.
        if (activePage > numberOfPages || activePage < 0) {
            throw IndexOutOfBoundsException("Dot index $activePage does not exist, number of dots are $numberOfPages")
        }

        val container = findViewById<LinearLayout>(R.id.pagination_container)
        for (i in 0..(container.childCount - 1)) {
            container.getChildAt(i).apply {
                alpha = if (i == activePage) 1f else 0.5f
            }
        }

        setUpArrows(activePage)
    }

    private fun setUpArrows(activePage: Int) {
        // Page 0 is matched first, so with one page the left arrow is hidden and the right arrow
        // is shown.
        when (activePage) {
            0 -> {
                findViewById<ImageView>(R.id.arrow_left).gone()
                findViewById<ImageView>(R.id.arrow_right).visible()
            }
            numberOfPages - 1 -> {
                findViewById<ImageView>(R.id.arrow_left).visible()
                findViewById<ImageView>(R.id.arrow_right).gone()
            }
            else -> {
                findViewById<ImageView>(R.id.arrow_left).visible()
                findViewById<ImageView>(R.id.arrow_right).visible()
            }
        }
    }
}

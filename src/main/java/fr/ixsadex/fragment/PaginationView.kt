/*
 * Builds the page-indicator dots at runtime and highlights the current one, while left and right
 * arrows track the position. initPagination must run first: it stores the page count, adds one
 * clickable dot per page and activates page 0. After that, setActive updates dot opacity and scale
 * and calls setUpArrows. Clicks on arrows and dots are passed to the replaceable arrowClick and
 * dotClick lambdas.
 */
package fr.ixsadex.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import fr.ixsadex.R
import fr.ixsadex.util.gone
import fr.ixsadex.util.visible
import org.jetbrains.anko.dip

class PaginationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only initPagination sets this, and both setActive and setUpArrows depend on it.
     */
    private var numberOfPages: Int = 0
    var arrowClick: (Boolean) -> Unit
    /**
     * Receives the index of the tapped dot.
     */
    var dotClick: (Int) -> Unit

    init {
        inflate(context, R.layout.view_pagination_phenomenas, this)
        findViewById<ImageView>(R.id.arrow_left).setOnClickListener { arrowClick(false) }
        findViewById<ImageView>(R.id.arrow_right).setOnClickListener { arrowClick(true) }
        arrowClick = {}
        dotClick = {}
    }

    fun initPagination(numberOfPages: Int) {
        if (numberOfPages < 0) {
            throw IllegalArgumentException("Number of pages cannot be negative")
        }
        this.numberOfPages = numberOfPages
        // With zero pages no dots are added, and setActive(0) still passes its range check.
        for (i in 0..(numberOfPages - 1)) {
            findViewById<LinearLayout>(R.id.pagination_container).apply {
                val dotImageView = ImageView(this@PaginationView.context)
                // The 8dp size sets both the dot's width and height and its start margin.
                val size = dotImageView.context.dip(8)
                dotImageView.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    gravity = Gravity.CENTER
                    marginStart = size
                }
                dotImageView.setImageResource(R.drawable.white_dot)
                // Each listener captures its own loop index, so the third dot reports 2.
                dotImageView.setOnClickListener { dotClick(i) }
                // Dots are appended without clearing the container, so a second call adds to the
                // existing dots.
                addView(dotImageView)
            }
        }
        setActive(0)
    }

    fun setActive(activePage: Int) {
        if (activePage > numberOfPages || activePage < 0) {
            throw IndexOutOfBoundsException("Page index $activePage does not exist, number of pages are $numberOfPages")
        }

        val container = findViewById<LinearLayout>(R.id.pagination_container)
        for (i in 0..(container.childCount - 1)) {
            container.getChildAt(i).apply {
                val isActive = i == activePage
                // The active dot is drawn at full opacity and size, and every other dot at 0.5
                // opacity and 0.8 scale.
                alpha = if (isActive) 1f else 0.5f
                scaleX = if (isActive) 1f else 0.8f
                scaleY = if (isActive) 1f else 0.8f
            }
        }

        setUpArrows(activePage)
    }

    private fun setUpArrows(activePage: Int) {
        when (activePage) {
            0 -> {
                findViewById<ImageView>(R.id.arrow_left).gone()
                findViewById<ImageView>(R.id.arrow_right).visible()
            }
            // With three pages this matches page 2, which hides the right arrow.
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

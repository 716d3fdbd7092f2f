/*
 * An ImageView that makes itself square from its height by passing the height spec for both
 * dimensions.
 */
package fr.ixsadex.view.base

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Square ImageView whose width is measured from its height
 */
class SquareHeightImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is ignored, so an exact height of 48dp gives a view 48dp wide.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }
}

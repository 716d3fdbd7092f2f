/*
 * A RecyclerView that reads an optional maximum height from XML and, when that height is positive,
 * caps its measured height by replacing the parent's height constraint.
 */
package fr.ixsadex.view.base

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import fr.ixsadex.R

class MaxHeightRecyclerView : RecyclerView {

    private var mMaxHeight = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)

        // Index 0 is the first attribute of the styleable. If that attribute is absent, the value
        // stays 0 and the cap is off.
        mMaxHeight = a.getLayoutDimension(
            0,
            mMaxHeight
        )
        a.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        // The parent's spec is discarded, so with mMaxHeight 300px the list measures up to 300px
        // whatever the parent offered.
        if (mMaxHeight > 0) heightSpec = MeasureSpec.makeMeasureSpec(
            mMaxHeight,
            MeasureSpec.AT_MOST
        )
        super.onMeasure(widthSpec, heightSpec)
    }
}

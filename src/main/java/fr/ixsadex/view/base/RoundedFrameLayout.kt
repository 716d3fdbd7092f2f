/*
 * A FrameLayout that clips its children to a rounded rectangle. It reads the corner radius from
 * XML once, rebuilds the clip path whenever its size changes, and clips each draw pass of its
 * children to that path.
 */
package fr.ixsadex.view.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import fr.ixsadex.R

class RoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val path = Path()
    private val rect = RectF()
    private var radius = 0f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout, defStyleAttr, 0)
            .apply {
                // Falls back to 5 pixels when the attribute is not set, since getDimension returns
                // pixels.
                radius = getDimension(0, 5f)
                recycle()
            }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Resetting first stops the old rectangle from staying in the path next to the new one
        // after a resize.
        path.reset()
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        path.close()
    }

    override
    fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring around the children's draw keeps the clip from affecting what the
        // view draws after them, such as its foreground.
        val save = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}

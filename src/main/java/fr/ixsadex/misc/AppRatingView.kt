/*
 * Rating panel in which touches over five icons pick a rating from 1 to 5, which swaps the large
 * rating image and enables the send button. Send hands the host one of four things through the
 * callback properties, chosen by state: that rating, the comment text, or a store or mail
 * agreement. close, also run from init, calls gone() at once and defers a full reset of the motion
 * state, comment, image, rating and send button by 500 ms.
 */
package fr.ixsadex.misc

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout

import fr.ixsadex.R
import fr.ixsadex.util.gone
import fr.ixsadex.util.hideKeyboardFrom

class AppRatingView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The listeners and the delayed reset below run only after construction, so they see the
     * properties declared after this block already initialized.
     */
    init {
        View.inflate(context, R.layout.app_rating_view, this)
        findViewById<ImageView>(R.id.close_cross)
                .setOnClickListener {
                    onClose()
                }
        // Touches on the container pick the rating whose icon lies under the finger
        findViewById<ImageView>(R.id.white_container).setOnTouchListener { _, motionEvent ->
            val x = motionEvent.rawX.toInt()
            val y = motionEvent.rawY.toInt()
            // The first icon containing the point wins, and a touch over none leaves the rating
            // unchanged.
            when {
                findViewById<View>(R.id.rating_1).isCoordinatesInViewBounds(x, y) -> {
                    rate(1)
                }
                findViewById<View>(R.id.rating_2).isCoordinatesInViewBounds(x, y) -> {
                    rate(2)
                }
                findViewById<View>(R.id.rating_3).isCoordinatesInViewBounds(x, y) -> {
                    rate(3)
                }
                findViewById<View>(R.id.rating_4).isCoordinatesInViewBounds(x, y) -> {
                    rate(4)
                }
                findViewById<View>(R.id.rating_5).isCoordinatesInViewBounds(x, y) -> {
                    rate(5)
                }
            }
            // Returning true consumes the whole gesture, so dragging across the icons keeps
            // updating the rating.
            true
        }
        findViewById<TextView>(R.id.send)
                .setOnClickListener {
                    if (findViewById<TextView>(R.id.send).isClickable) {
                        when (state) {
                            State.RATING -> {
                                onRate(currentRate)
                            }
                            State.COMMENTING -> {
                                hideKeyboardFrom(context, findViewById<EditText>(R.id.comment_edit))
                                onComment(findViewById<EditText>(R.id.comment_edit).text.toString())
                            }
                            State.STORE -> {
                                onAgreedStore()
                            }
                            State.MAIL -> {
                                onAgreedMail()
                            }
                        }
                    }
                }
        close()
    }

    /**
     * A new list is built on each read, and index i holds the drawable for rating i + 1.
     */
    private val ratingDrawablesRes: List<Int>
        get() {
            return listOf(
                    R.drawable.ic_rating_1,
                    R.drawable.ic_rating_2,
                    R.drawable.ic_rating_3,
                    R.drawable.ic_rating_4,
                    R.drawable.ic_rating_5
            )
        }

    /**
     * Host callbacks, each defaulting to a no-op so the view works before the host assigns them.
     */
    var onClose: () -> Unit = {}
    var onRate: (Int) -> Unit = {}
    var onComment: (String) -> Unit = {}
    var onAgreedMail: () -> Unit = {}
    var onAgreedStore: () -> Unit = {}

    private var currentRate = 0

    /**
     * Example: a view at screen position (100, 200) with drawing rect (0, 0, 50, 50) becomes (100,
     * 200, 150, 250), so a touch at (120, 230) is inside.
     */
    private fun View.isCoordinatesInViewBounds(x: Int, y: Int): Boolean {
        val rect = Rect()
        val location = IntArray(2)
        getDrawingRect(rect)
        getLocationOnScreen(location)
        rect.offset(location[0], location[1])
        if (rect.contains(x, y)) {
            return true
        }
        return false
    }

    private fun rate(rate: Int) {
        // Repeated touches on the same icon during a drag skip the image reload.
        if (currentRate == rate) {
            return
        }
        currentRate = rate
        // Rating 3 maps to index 2, which is ic_rating_3.
        findViewById<ImageView>(R.id.rating).setImageResource(ratingDrawablesRes[rate - 1])
        findViewById<TextView>(R.id.send).alpha = 1f
        findViewById<TextView>(R.id.send).isClickable = true
    }

    private var state = State.RATING

    enum class State {
        RATING,
        COMMENTING,
        STORE,
        MAIL
    }

    fun close() {
        gone()
        // Reset the view to its initial state once it is hidden
        postDelayed({
            findViewById<MotionLayout>(R.id.motion_view).transitionToState(R.id.lowered)
            findViewById<EditText>(R.id.comment_edit).setText("")
            findViewById<ImageView>(R.id.rating).setImageResource(ratingDrawablesRes[0])
            currentRate = 0
            findViewById<TextView>(R.id.send).alpha = 0.5f
            findViewById<TextView>(R.id.send).setText(R.string.send)
            findViewById<TextView>(R.id.send).isClickable = false
        }, 500)
    }
}

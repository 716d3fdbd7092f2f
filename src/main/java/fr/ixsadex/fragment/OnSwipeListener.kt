/*
 * Makes a view follow a horizontal finger drag and then animates it back to its resting scroll
 * position. ACTION_DOWN records the start point, each ACTION_MOVE scrolls the view by the step
 * since the last event, and ACTION_UP or ACTION_CANCEL decides whether the whole drag counts as a
 * swipe. The four position fields are shared across these events, so a gesture only works when it
 * starts with ACTION_DOWN. The listener also controls whether the parent may take over the gesture
 * for vertical scrolling.
 */
package fr.ixsadex.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.Scroller
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.launchMain
import kotlinx.coroutines.delay
import kotlin.math.abs

/**
 * Each callback returns true when it accepted the swipe, which pushes the view a full width in the
 * swipe's direction before it springs back.
 */
class OnSwipeListener(
    private val swipeLeftCallback: (() -> Boolean)?,
    private val swipeRightCallback: (() -> Boolean)?
) : View.OnTouchListener {

    /**
     * These fields hold positions scaled by the event precision, so every delta compares values on
     * the same scale.
     */
    private var firstX: Float? = null
    private var firstY: Float? = null
    private var previousX: Float? = null
    private var previousY: Float? = null

    private fun isYVImportant(x: Float, y: Float) = abs(y) > abs(x) // true when the vertical movement outweighs the horizontal one

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                firstX = event.x * event.xPrecision
                firstY = event.y * event.yPrecision

                previousX = firstX
                previousY = firstY
                // Stops the parent from intercepting the gesture, so horizontal moves reach this
                // view until the drag turns vertical or ends.
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // The fields stay null if no ACTION_DOWN came first, and then the swipe test is
                // skipped.
                if (previousX != null && previousY != null && firstX != null && firstY != null) {
                    val deltaX = previousX!! - firstX!!
                    val deltaY = previousY!! - firstY!!

                    /*
                        We cancel horizontal swipe if
                            - horizontal delta is to little
                            OR
                            - the vertical delta weights more than the horizontal one
                     */

                    if (abs(deltaX) >= v.width / 3 && !isYVImportant(deltaX, deltaY)) {
                        // With a width of 900 the threshold is 300. A drag of deltaX 350 and
                        // deltaY 100 passes, but deltaX 350 with deltaY 400 fails because the
                        // vertical movement outweighs the horizontal one.
                        var callbackResult = false
                        // A rightward drag (positive deltaX) calls swipeLeftCallback, and a
                        // leftward drag calls swipeRightCallback.
                        if (deltaX > 0) callbackResult = swipeLeftCallback?.invoke() ?: false
                        if (deltaX < 0) callbackResult = swipeRightCallback?.invoke() ?: false

                        if (callbackResult) {
                            // Dividing deltaX by its magnitude gives the sign, so deltaX 350 sets
                            // scrollX to plus one view width.
                            v.scrollX = (deltaX / abs(deltaX)).toInt() * v.width
                        }
                    }
                }

                /*
                    Automatic scroll back to the initial view
                 */
                Scroller(v.context).apply {
                    val mScrollX = v.scrollX
                    // Animates the scroll from its current value back to 0 using the Scroller's
                    // default duration.
                    startScroll(mScrollX, 0, -mScrollX, 0)
                    fun recursion() {
                        val mScroller = this
                        // Runs on the main thread and applies each computed offset until the
                        // Scroller reports that it has finished.
                        launchMain {
                            while (mScroller.computeScrollOffset()) {
                                mScroller.computeScrollOffset()
                                v.scrollTo(mScroller.currX, 0)
                                // Note: 60fps is 16millisecs between frames
                                delay(1L)
                            }
                        }
                    }

                    recursion()

                    v.parent.requestDisallowInterceptTouchEvent(false)
                }

            }
            MotionEvent.ACTION_MOVE -> {
                // The delta is null when no earlier position exists, and it is then treated as 0.
                val deltaX = if (previousX == null) null else event.x * event.xPrecision - previousX!!

                previousX = event.x * event.xPrecision
                previousY = event.y * event.yPrecision

                val delta = deltaX?.toInt() ?: 0
                // The scroll is negated so the content follows the finger; a move of 10 pixels
                // right calls scrollBy(-10).
                v.scrollBy(-delta, 0)

                if (isYVImportant(previousX!! - firstX!!, previousY!! - firstY!!)) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            else -> {
                MFLog.d("else: $event")
                // Any other action is logged and treated as a click.
                v.performClick()
            }
        }
        // Every event is consumed, so views underneath never receive these touches.
        return true
    }

}

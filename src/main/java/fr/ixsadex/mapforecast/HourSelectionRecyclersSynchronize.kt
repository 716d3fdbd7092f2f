/*
 * Keeps a days list and an hours list scrolled in step once synchronizeScrolls has attached both
 * scroll listeners. When the day list settles, the hours list scrolls to that day's first hour and
 * the day is reported through daysScrolled. When the hours list settles, the day list scrolls to
 * the day of the first visible hour, or to the last day when hours cannot scroll further right.
 * The oneShotDisable flag stops that day scroll from moving the hours back in return.
 */
package fr.ixsadex.mapforecast

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import fr.ixsadex.adapter.MapDayAdapter
import fr.ixsadex.adapter.MapTimesAdapter
import fr.ixsadex.util.isSameDayLocal
import java.util.Date
import java.util.TimeZone

class HourSelectionRecyclersSynchronize(
    private val context: Context,
    private val hoursRecycler: RecyclerView,
    private val hoursAdapter: MapTimesAdapter,
    private val daysRecyclerView: RecyclerView,
    private val mapDayAdapter: MapDayAdapter
) {

    private val days
        get() = mapDayAdapter.days

    private val hours
        get() = hoursAdapter.hours

    /**
     * SNAP_TO_START leaves the target hour as the first visible item, which is what
     * currentPosition reads back.
     */
    private val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    var daysScrolled: (Date) -> Unit = {}

    private val dayScrollListener = object : RecyclerView.OnScrollListener() {

        // Set by the hours listener before it scrolls days, so the next day settle skips one hours
        // scroll; cleared after that settle.
        var oneShotDisable = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onDaysScrolled()
            }
        }

        private fun onDaysScrolled() {
            val dayPosition = currentPosition(daysRecyclerView)
            val selectedDay = days[dayPosition]
            hoursAdapter.activeDay = selectedDay

            val newPosition = hoursAdapter.firstPositionForDay(selectedDay)
            val currentHourPos = currentPosition(hoursRecycler)

            if (shouldScroll(newPosition, currentHourPos)) {
                smoothScrollTimesRecycler(newPosition)
            }

            oneShotDisable = false
            daysScrolled(selectedDay)
        }

        private fun shouldScroll(targetPos: Int, currentHourPos: Int): Boolean {
            // A target of -1 or of itemCount or more, e.g. when no hour matches the day, means no
            // scroll.
            val isWithinRange = targetPos >= 0 && targetPos < hoursAdapter.itemCount
            return !oneShotDisable && isWithinRange && targetPos != currentHourPos
        }
    }

    private val timesScrollListener = object : RecyclerView.OnScrollListener() {

        var scrolledToEnd = false
            private set

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Computed on every state change, so hourStepClicked also sees whether the right end
            // was reached.
            scrolledToEnd = !recyclerView.canScrollHorizontally(1)

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onTimesScrolled()
            }
        }

        private fun onTimesScrolled() {
            val currentDayPos = currentPosition(daysRecyclerView)
            val currentHourPos = hours[currentPosition(hoursRecycler)]

            // At the right end the first visible hour can belong to an earlier day, so the last
            // day is chosen instead.
            val correspondingDayIndex = if (scrolledToEnd) {
                days.lastIndex
            } else {
                mapDayAdapter.positionDayForDate(currentHourPos.beginDate)
            }

            if (shouldScroll(correspondingDayIndex, currentDayPos)) {
                dayScrollListener.oneShotDisable = true
                daysRecyclerView.smoothScrollToPosition(correspondingDayIndex)
            }
        }

        private fun shouldScroll(targetPos: Int, currentPos: Int): Boolean {
            val isWithinRange = targetPos >= 0 && targetPos < mapDayAdapter.itemCount
            return isWithinRange && targetPos != currentPos
        }
    }

    fun synchronizeScrolls() {
        daysRecyclerView.addOnScrollListener(dayScrollListener)
        hoursRecycler.addOnScrollListener(timesScrollListener)
    }

    fun smoothScrollTimesRecycler(targetPos: Int) {
        smoothScroller.targetPosition = targetPos
        val layoutManager = hoursRecycler.layoutManager
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * A step on another day moves the days directly when hours are at the end, otherwise it moves
     * the hours and their settle moves the days.
     */
    fun hourStepClicked(hourStep: MultiForecastStep) {
        val selectedDay = days[currentPosition(daysRecyclerView)]
        if (!selectedDay.isSameDayLocal(hourStep.beginDate, TimeZone.getDefault())) {

            if (timesScrollListener.scrolledToEnd) {
                scrollDayForHour(hourStep)
            } else {
                smoothScrollTimesRecycler(hours.indexOf(hourStep))
            }
        }

        // A step on the last day always scrolls the day list directly, whatever the branch above
        // did.
        if (hourStep.beginDate.isSameDayLocal(mapDayAdapter.days.last(), TimeZone.getDefault())) {
            scrollDayForHour(hourStep)
        }
    }

    private fun scrollDayForHour(hourStep: MultiForecastStep) {
        daysRecyclerView.smoothScrollToPosition(
            mapDayAdapter.positionDayForDate(hourStep.beginDate)
        )
    }

    /**
     * Both recyclers must use a LinearLayoutManager, or this cast throws.
     */
    private fun currentPosition(recyclerView: RecyclerView): Int {
        return (recyclerView.layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()
    }
}

/*
 * Wraps an hour-of-day number so that hours compare and sort by value.
 */
package fr.ixsadex.util

data class HourOfDay(val value: Int) : Comparable<HourOfDay> {
    override fun compareTo(other: HourOfDay) = value.compareTo(other.value)
}

/*
 * Wraps a day-of-month number so that days compare and sort by value.
 */
package fr.ixsadex.util

data class DayOfMonth(val value: Int) : Comparable<DayOfMonth> {
    override fun compareTo(other: DayOfMonth) = value.compareTo(other.value)
}

/*
 * Wraps a month number so that months compare and sort by value; no range is checked.
 */
package fr.ixsadex.util

data class MonthOfYear(val value: Int) : Comparable<MonthOfYear> {
    override fun compareTo(other: MonthOfYear) = value.compareTo(other.value)
}

/*
 * Wraps a minute number so that minutes compare and sort by value.
 */
package fr.ixsadex.util

data class MinuteOfHour(val value: Int) : Comparable<MinuteOfHour> {
    override fun compareTo(other: MinuteOfHour) = value.compareTo(other.value)
}

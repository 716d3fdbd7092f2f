/*
 * Holds a forecast span as begin and end epoch milliseconds, also as Dates; equality and hashing
 * use only begin and end, so indexOf matches steps by value.
 */
package fr.ixsadex.mapforecast

import java.util.Date

class MultiForecastStep(
    private val begin: Long,
    val end: Long
) {
    val beginDate = Date(begin)
    val endDate = Date(end)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiForecastStep) return false

        return (begin == other.begin && end == other.end)
    }

    override fun hashCode(): Int {
        var result = begin.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }

    override fun toString(): String {
        return "MultiForecastStep(begin=$begin, end=$end)"
    }
}

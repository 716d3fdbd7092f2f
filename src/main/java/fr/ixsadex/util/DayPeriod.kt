/*
 * Range of time of day between two DayMoments, compared by value.
 */
package fr.ixsadex.util

class DayPeriod(
    private val startMoment: DayMoment,
    private val endMoment: DayMoment
) {

    /**
     * Both ends are inclusive; if the start is later than the end, no moment matches, so a period
     * cannot wrap past midnight.
     */
    fun contains(other: DayMoment): Boolean =
        startMoment <= other && other <= endMoment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DayPeriod) return false
        if (startMoment != other.startMoment) return false
        if (endMoment != other.endMoment) return false
        return true
    }

    override fun hashCode(): Int {
        var result = startMoment.hashCode()
        result = 31 * result + endMoment.hashCode()
        return result
    }

    override fun toString(): String {
        return "DayPeriod(startMoment=$startMoment, endMoment=$endMoment)"
    }


}

/*
 * Hour-and-minute value ordered by hour, then minute, with equality and hashing over both fields;
 * from24HString builds one from a 24-hour string.
 */
package fr.ixsadex.util

class DayMoment(
    private val hour: HourOfDay,
    private val minute: MinuteOfHour
) {

    operator fun compareTo(other: DayMoment) =
        hour.compareTo(other.hour)
            .let { if (it == 0) minute.compareTo(other.minute) else it }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DayMoment) return false
        if (hour != other.hour) return false
        if (minute != other.minute) return false
        return true
    }

    override fun hashCode(): Int {
        var result = hour.hashCode()
        result = 31 * result + minute.hashCode()
        return result
    }

    override fun toString(): String {
        return "DayMoment(hour=$hour, minute=$minute)"
    }


    companion object {
        /**
         * Characters 0 and 1 give the hour and everything from index 3 gives the minute, so
         * "07:45" yields 7 and 45; shorter or non-numeric strings throw.
         */
        fun from24HString(moment: String) = DayMoment(
            hour = moment.substring(0, 2).toInt().toHour(),
            minute = moment.substring(3).toInt().toMinute()
        )
    }
}

/*
 * Holds a moment of the year as month, day, hour and minute built from a Calendar; the hour and
 * minute stay private and are reached only through the derived dayMoment.
 */
package fr.ixsadex.util

import java.util.Calendar

data class YearMoment(val month: MonthOfYear, val day: DayOfMonth, private val hour: HourOfDay, private val minute: MinuteOfHour) {

    companion object {

        fun fromCalendar(calendar: Calendar): YearMoment {
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Calendar.MONTH counts from 0, so January (0) is stored as month 1.
            val month = calendar.get(Calendar.MONTH) + 1
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            return YearMoment(month.toMonth(), day.toDay(), hour.toHour(), minute.toMinute())
        }

    }

    val dayMoment = DayMoment(hour, minute)

}

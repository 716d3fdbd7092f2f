/*
 * Decides whether a moment is within daytime hours in France, using a period chosen by date. Month
 * windows give a period index, and dates outside every window use the extra last period. The
 * chosen period is then checked against the moment's time of day.
 */
package fr.ixsadex.util

import java.util.Calendar

/**
 * Periods are indexed in step with the month windows, plus one last entry for dates that fall
 * outside all windows.
 */
private val weatherDayTimesDayPeriodsFrance =
    listOf("07h01" to "18h59", "06h01" to "21h29", "07h31" to "19h59", "08h01" to "18h29")
/**
 * The month ranges are inclusive, and neighbouring windows share a boundary month.
 */
private val weatherDayTimesMonthWindows =
    listOf(2..5, 5..8, 8..10)

@Suppress("MagicNumber")
fun isWeatherDayTimeInFrance(yearMoment: YearMoment): Boolean {
    // This check guarantees that the out-of-window index, which equals the window count, is a
    // valid index into the periods list.
    require(weatherDayTimesDayPeriodsFrance.size == weatherDayTimesMonthWindows.size + 1) {
        "There must be same number of value times periods than number of value windows"
    }
    val weatherDayMonthWindowIndex =
        getWeatherDayMonthWindowIndex(yearMoment.month, yearMoment.day)
    val weatherDayTimesDayPeriodsFranceDayMoment = weatherDayTimesDayPeriodsFrance
        .map { it.first.toDayMoment() to it.second.toDayMoment() }
    val weatherDayTimesDayPeriodFranceDayPeriod = weatherDayTimesDayPeriodsFranceDayMoment
        .map { it.toDayPeriod() }
    val weatherDayTimeInFrance =
        weatherDayTimesDayPeriodFranceDayPeriod[weatherDayMonthWindowIndex]
    return weatherDayTimeInFrance.contains(yearMoment.dayMoment)
}

/**
 * A window starts after the 5th of its first month and ends on the 5th of its last month;
 * dates outside every window map to the index after the last one.
 */
@Suppress("MagicNumber")
fun getWeatherDayMonthWindowIndex(month: MonthOfYear, day: DayOfMonth): Int {
    // A window is true when the date falls inside it. For example, May 10 fails 2..5 because it is
    // after the 5th of that window's last month, then passes 5..8, giving index 1. May 3 gives
    // index 0, because the first true wins.
    val weatherDayTimesMonthWindowsIntegers =
        weatherDayTimesMonthWindows.map { progression ->
            when {
                month.value !in progression -> false
                month.value == progression.first && day.value <= 5 -> false
                month.value == progression.last && day.value > 5 -> false
                else -> true
            }
        }
    val weatherDayTimesMonthWindowsFirstTrueIndex = weatherDayTimesMonthWindowsIntegers.indexOf(true)
    // For example, January 15 matches no window and gives 3, which selects the fourth period,
    // 08h01 to 18h29.
    return if (weatherDayTimesMonthWindowsFirstTrueIndex == -1) weatherDayTimesMonthWindows.lastIndex + 1
    else weatherDayTimesMonthWindowsFirstTrueIndex
}

private fun String.toDayMoment() = DayMoment.from24HString(this)
fun Calendar.toYearMoment() = YearMoment.fromCalendar(this)
fun Pair<DayMoment, DayMoment>.toDayPeriod() = DayPeriod(this.first, this.second)
fun Int.toDay() = DayOfMonth(this)
fun Int.toMonth() = MonthOfYear(this)
fun Int.toMinute() = MinuteOfHour(this)
fun Int.toHour() = HourOfDay(this)

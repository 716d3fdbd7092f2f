/*
 * Date and Calendar helpers for hour and day arithmetic in a chosen time zone, plus picking out
 * the forecasts that belong to one day. The Date helpers work on a fresh Calendar or Date on each
 * call, while setMidnight changes its Calendar receiver in place.
 */
package fr.ixsadex.util

import fr.ixsadex.bean.Forecast
import fr.ixsadex.mapper.ForecastV2Mapper
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

private val TU = TimeZone.getTimeZone("UTC")

/**
 * Integer division truncates toward zero: dates 90 minutes apart give 1, and an endDate before the
 * receiver gives a negative count.
 */
fun Date.hoursBetween(endDate: Date) =
        ((endDate.time - time) / 1000 / 3600).toInt()

fun Date.hourOfDayLocal(timeZone: TimeZone): Int {
    val cal = Calendar.getInstance()
    cal.timeZone = timeZone
    cal.time = this
    return cal.get(Calendar.HOUR_OF_DAY)
}

fun getNow(): Date {
    return Date()
}

/**
 * Only the day of year is compared, so 1 January of two different years counts as the same day.
 */
fun Date.isSameDayLocal(date: Date, timeZone: TimeZone) =
        this.dayOfYearLocal(timeZone) == date.dayOfYearLocal(timeZone)


fun Date.isSameDayTU(date: Date) =
        this.isSameDayLocal(date, TU)


fun Date.dayOfYearLocal(timeZone: TimeZone): Int {
    val cal = Calendar.getInstance()
    cal.timeZone = timeZone
    cal.time = this
    return cal.get(Calendar.DAY_OF_YEAR)
}

fun Date.yearLocal(timeZone: TimeZone): Int {
    val cal = Calendar.getInstance()
    cal.timeZone = timeZone
    cal.time = this
    return cal.get(Calendar.YEAR)
}

fun Date.addDays(nb: Int) = addHours(nb * 24)

fun Date.addHours(nb: Int) = addMins(nb * 60)

fun Date.addMins(nb: Int) = addSecs(nb * 60)

/**
 * nb * 1000 is Int arithmetic, so the offset stays exact only up to about 24.8 days; addDays,
 * addHours and addMins all end here.
 */
fun Date.addSecs(nb: Int) = Date(time + nb * 1000)

fun Date.addMillis(nb: Int) = Date(this.time + nb)

fun Date.tomorrow() = addDays(1)

/**
 * Milliseconds keep their value, unlike in setMidnight.
 */
fun Date.midnight(timeZone: TimeZone = TimeZone.getDefault()): Date {
    val cal = Calendar.getInstance()
    cal.timeZone = timeZone
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    return cal.time
}

fun Date.isMorning() = this.hourOfDayLocal(TimeZone.getDefault()) < 12

val calUTC: Calendar
    get() = Calendar.getInstance().apply { timeZone = TimeZone.getTimeZone("UTC") }

/**
 * Returns the run from the first non-night forecast of the given day through the next NIGHT
 * forecast inclusive, e.g. [MORNING, AFTERNOON, NIGHT, MORNING] gives the first three. A next-day
 * NIGHT met before any start returns only that forecast, a start with no NIGHT runs to the end,
 * and neither gives an empty list.
 */
fun List<Forecast>.getMomentsForDay(time: Calendar): List<Forecast> {
    //Le lendemain du jour de référence
    val nextDate = time.clone() as Calendar
    nextDate.add(Calendar.DAY_OF_MONTH, 1)

    var startIndex: Int? = null
    var endIndex: Int? = null
    for (i in indices) {
        if (get(i).time.dayIsSameAs(time) && startIndex == null && get(i).moment?.first != ForecastV2Mapper.Moment.NIGHT) {
            startIndex = i
        }
        if (get(i).moment?.first == ForecastV2Mapper.Moment.NIGHT && startIndex != null) {
            endIndex = i
            break
        }
        if (get(i).time.dayIsSameAs(nextDate) && get(i).moment?.first == ForecastV2Mapper.Moment.NIGHT) {
            startIndex = i
            endIndex = i
            break
        }
    }
    if (endIndex == null && startIndex != null) {
        endIndex = lastIndex
    }
    if (endIndex == null && startIndex == null)
        return emptyList()
    else
        return subList(startIndex ?: 0, (endIndex ?: 0) + 1)
}

fun Calendar.dayIsSameAs(calendar: Calendar): Boolean {
    return this[Calendar.DAY_OF_YEAR] == calendar[Calendar.DAY_OF_YEAR]
}

infix fun Calendar.afterOrEqual(calendar: Calendar) = this.after(calendar) || this.timeInMillis == calendar.timeInMillis

infix fun Calendar.beforeOrEqual(calendar: Calendar) = this.before(calendar) || this.timeInMillis == calendar.timeInMillis

fun Calendar.setMidnight() {
    this[Calendar.HOUR_OF_DAY] = 0
    this[Calendar.MINUTE] = 0
    this[Calendar.SECOND] = 0
    this[Calendar.MILLISECOND] = 0
}

/*
 * Turns the hourly epoch-second timestamps of a multi-forecast response into MultiForecastStep
 * time windows that start after beginDate.
 */
package fr.ixsadex.mapper

import fr.ixsadex.mapforecast.MultiForecastStep
import fr.ixsadex.rest.wsft.model.WSFTMultiForecastTimes
import fr.ixsadex.util.filter2by2
import fr.ixsadex.util.hoursBetween
import fr.ixsadex.util.map2by2
import java.util.Date

/**
 * Map [WSFTMultiForecastTimes] to a list of [MultiForecastStep]
 */
class MultiForecastTimesMapper(private val beginDate: Date = Date()) : Mapper<WSFTMultiForecastTimes, List<MultiForecastStep>> {
    /**
     * Seconds are multiplied by 1000 as Long to get milliseconds. Only times after beginDate that
     * fall in ForecastMapper's 48-hour allowed local hours are kept. The pairwise steps then
     * accept only neighbours 3 or 6 hours apart, for example 12:00 and 15:00, and null results are
     * dropped.
     */
    override fun map(input: WSFTMultiForecastTimes): List<MultiForecastStep> = input.hourly
        .filter { Date((it.toLong() * 1000)) > beginDate }
        .map { Date(it.toLong() * 1000) }
        .filter { ForecastMapper.filterAllowedLocalHours(it, ForecastMapper.ALLOWED_HOURS_48_PREVISION) }
        .filter2by2 { date1, date2 -> date1.hoursBetween(date2) == 3 || date1.hoursBetween(date2) == 6 }
        .map2by2 { date1, date2 -> MultiForecastStep(date1.time, date2.time) }
        .filterNotNull()
}

/*
 * Reduces forecast steps to one Date per day, keeping, in input order, the beginDate of the first
 * step found for each day under isSameDayTU.
 */
package fr.ixsadex.mapforecast

import fr.ixsadex.util.isSameDayTU
import java.util.Date

class DaysMapper {

    private val days = mutableListOf<Date>()

    fun mapStepsToDays(steps: List<MultiForecastStep>): List<Date> {
        days.clear()
        steps.forEach { step ->
            val alreadyAdded = days.any { day ->
                day.isSameDayTU(step.beginDate)
            }

            if (!alreadyAdded) {
                days.add(step.beginDate)
            }
        }
        return days.toList()
    }
}

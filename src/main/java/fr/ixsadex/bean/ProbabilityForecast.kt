/*
 * Holds a report time, per-Hour rain and snow probability lists, and two nullable hazard integers.
 */
package fr.ixsadex.bean

import java.util.Calendar

data class ProbabilityForecast(
    val reportsTime: Calendar,
    val rainProbabilities: List<ProbabilityRain>,
    val snowProbabilities: List<ProbabilitySnow>,
    val freezingHazard: Int?,
    val stormHazard: Int?
)

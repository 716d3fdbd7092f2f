/*
 * One forecast step's probabilities; date treats dt as seconds, converting to milliseconds.
 */
package fr.ixsadex.rest.wsft.model

import java.util.Date

data class ProbabilityForecast(
    val dt: Long,
    val rain: ProbabilityRain,
    val snow: ProbabilitySnow,
    val freezing: Int?
) {
    val date: Date get() = Date(dt * 1000)
}

/*
 * Groups a day's minimum, maximum and sea temperatures; any of them may be null.
 */
package fr.ixsadex.rest.wsft.model

data class DailyTemperature(
    val min: Float?,
    val max: Float?,
    val sea: Float?
)

/*
 * Formats forecast numbers as display strings with unit suffixes, and roundTo5 rounds the wind
 * values to the nearest multiple of 5.
 */
package fr.ixsadex.util

import kotlin.math.roundToInt

/*
* Forecast utils
*/
fun Float.toDegreeRounded(): String = "${roundToInt()}°"

fun Float.toWindChill(): String = "Ress. ${roundToInt()}°"

/**
 * Math.rint rounds halves to even, so 42.5 shows as 42%.
 */
fun Float.toPercentRounded(): String = "${Math.rint(toDouble()).toFloat().toInt()}%"

fun Int.toWindSpeed(): String = "${(this * 3.6).toFloat().roundTo5().toInt()} km/h"

fun Int.toWindGust(): String = "${(this * 3.6).toFloat().roundTo5().toInt()} km/h"

fun Float.toWindSpeed(): String = "${(this * 3.6).toFloat().roundTo5().toInt()} km/h"

// Rounds to the nearest multiple of 5
fun Float.roundTo5(): Float {
    // Example: 13.7 rounds to 14, and 14 % 5 = 4, so the result is 13.7 + 5 - 4 = 14.7, which rint
    // turns into 15.
    val remainder = (this.roundToInt() % 5).toFloat()
    val remainderValue = remainder.toDouble()

    return when {
        remainderValue > -2.5 && remainderValue < 2.5 -> Math.rint((this - remainder).toDouble())
        remainderValue >= 2.5 -> Math.rint((this + 5 - remainder).toDouble())
        else -> Math.rint((this - (5 + remainder)).toDouble())
    }.toFloat()
}

/*
 * Groups a moon phase and saint name with non-null sunrise, sunset, moonrise and moonset dates.
 */
package fr.ixsadex.bean

import fr.ixsadex.bean.enums.MoonPhase
import java.util.Date

data class EphemerisData(
    val moonPhase: MoonPhase,
    val saint: String,
    val sunriseTime: Date,
    val sunsetTime: Date,
    val moonriseTime: Date,
    val moonsetTime: Date,
)

/*
 * Builds EphemerisData from an ephemeris response. The moon phase value is passed to
 * getCorrespondingMoonPhase as a float, the saint is copied, and the four sun and moon times are
 * parsed from timestamp strings.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.EphemerisData
import fr.ixsadex.rest.wsft.model.WSFTEphemeris
import fr.ixsadex.util.getCorrespondingMoonPhase
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class EphemerideMapper : Mapper<WSFTEphemeris, EphemerisData> {
    override fun map(input: WSFTEphemeris): EphemerisData {
        with(input.properties.ephemeris) {
            return EphemerisData(
                moonPhase = getCorrespondingMoonPhase(moonPhase.toFloat()),
                saint = saint,
                sunriseTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.FRANCE).apply {
                    // The trailing Z is a quoted literal, so the pattern does not read it as an
                    // offset; setting UTC stops parsing from using the device's default zone. Each
                    // of the four formatters repeats this, and a malformed string makes parse
                    // throw ParseException.
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(sunriseTime)!!,
                sunsetTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.FRANCE).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(sunsetTime)!!,
                moonriseTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.FRANCE).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(moonriseTime)!!,
                moonsetTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.FRANCE).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(moonsetTime)!!
            )
        }
    }
}

package fr.ixsadex.mapper

import fr.ixsadex.bean.EphemerisData
import fr.ixsadex.rest.wsft.model.WSFTEphemeris
import fr.ixsadex.util.getCorrespondingMoonPhase
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class EphemerideMapper : Mapper<WSFTEphemeris, EphemerisData> {
    override fun map(input: WSFTEphemeris): EphemerisData {
        // Each time must have exactly millisecond precision. Text that does not match throws
        // ParseException, so no field is ever null.
        with(input.properties.ephemeris) {
            return EphemerisData(
                moonPhase = getCorrespondingMoonPhase(moonPhase.toFloat()),
                saint = saint,
                sunrise = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.FRANCE).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(sunriseTime)!!,
                sunset = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.FRANCE).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(sunsetTime)!!,
                moonrise = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.FRANCE).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(moonriseTime)!!,
                moonset = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.FRANCE).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(moonsetTime)!!
            )
        }
    }
}

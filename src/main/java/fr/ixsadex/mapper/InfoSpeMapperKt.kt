/*
 * Converts one Info into an InfoSpe of type "Divers" with no url or popup. image may be a list of
 * strings or a single string; anything else gives an empty list.
 */
@file:JvmName("InfoSpeMapperKt")

package fr.ixsadex.mapper

import fr.ixsadex.rest.model.Info
import fr.ixsadex.rest.wsft.model.InfoSpe
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Throws(ParseException::class)
fun convertInfo(info: Info): InfoSpe = InfoSpe(
        dateDeFin = parseDate(info.dateDeFin),
        texte = info.texte,
        image = (info.image as? List<String>) ?: if (info.image is String) listOf(info.image) else emptyList(),
        titre = info.titre,
        dateProduction = parseDate(info.dateProduction),
        idBulletin = info.idBulletin,
        url = null,
        popup = null,
        type = "Divers"
)

@Throws(ParseException::class)
fun parseDate(parsableDate : String) : Date = run {
    val utcCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
    // The trailing Z in the pattern is a quoted literal that is matched but not read as a zone, so
    // this UTC calendar supplies the zone. Text that doesn't fit the pattern throws
    // ParseException.
    format.calendar = utcCal
    format.parse(parsableDate)
}

package fr.ixsadex.mapper

import fr.ixsadex.rest.model.InfoTechResponse
import fr.ixsadex.rest.wsft.model.InfoSpe
import java.text.ParseException

/**
 * The untyped map only casts to List. Null or a non-list input throws. Element types are not
 * checked until each field is read.
 */
class InfoSpeTechMapper : Mapper<Any?, Any?> {
    @Throws(ParseException::class)
    override fun map(input: Any?): Any? {
        return map(input as List<InfoTechResponse>)
    }

    @Throws(ParseException::class)
    fun map(input: List<InfoTechResponse>): List<InfoSpe> {
        val tech = mutableListOf<InfoSpe>()
        input.forEach {
            tech += InfoSpe(
                dateDeFin = parseDate(it.dateDeFin),
                texte = it.texte,
                image = (it.image as? List<String>) ?: if (it.image is String) listOf(it.image) else emptyList(),
                titre = it.titre,
                dateProduction = parseDate(it.dateProduction),
                idBulletin = it.idBulletin,
                url = it.url,
                popup = it.popup,
                type = "Technique"
            )
        }
        return tech
    }
}

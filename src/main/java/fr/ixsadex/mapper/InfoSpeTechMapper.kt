/*
 * Converts each InfoTechResponse into an InfoSpe of type "Technique" and keeps its url and popup,
 * using the same image handling and UTC date parsing as convertInfo. Output keeps the input order,
 * and one unparsable date fails the whole list.
 */
package fr.ixsadex.mapper

import fr.ixsadex.rest.model.InfoTechResponse
import fr.ixsadex.rest.wsft.model.InfoSpe
import java.text.ParseException

class InfoSpeTechMapper : Mapper<List<InfoTechResponse>, List<InfoSpe>> {
    @Throws(ParseException::class)
    override fun map(input: List<InfoTechResponse>): List<InfoSpe> {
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

/*
 * Maps a full warning response into an AllVigilances bean, scaling second timestamps to
 * milliseconds and flattening advice and comment text into plain strings.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.rest.wsft.model.WSFTWarningFull

class WarningFullMapper : Mapper<WSFTWarningFull, AllVigilances> {
    override fun map(input: WSFTWarningFull): AllVigilances {
        return AllVigilances().apply {
            dateEmission = input.updateTime * 1000
            dateFin = input.endValidityTime * 1000
            conseil = input.advices?.joinToString { it.textAdvice.orEmpty().replace("<br>", "\n") }
            // An empty advice list joins to an empty string, which is turned into null here.
            if (conseil?.isEmpty() == true) conseil = null
            couleurMax = input.maxColorId
            commentaire = input.comments?.textBlocItems?.get(0)?.text?.joinToString("") { if (it.isNullOrEmpty()) "" else "$it\n" }
            phenomenonsItems = input.phenomenonsItems
        }
    }
}

/*
 * Converts a WSFT vigilance dictionary into the app's VigilanceDictionnary by mapping its
 * phenomenon list and its color list item by item, which keeps each list's order and size. Each
 * list has a pair of helpers, one for the list and one for a single item, and the two lists are
 * mapped independently of each other.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.Phenomenon
import fr.ixsadex.bean.VigilanceColor
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.rest.wsft.model.WSFTPhenomenon
import fr.ixsadex.rest.wsft.model.WSFTVigilanceColor
import fr.ixsadex.rest.wsft.model.WSFTVigilanceDictionnary

class WarningDictionnaryMapper : Mapper<WSFTVigilanceDictionnary, VigilanceDictionnary> {
    override fun map(input: WSFTVigilanceDictionnary): VigilanceDictionnary {
        return VigilanceDictionnary(
            phenomenons = mapPhenomenons(input.phenomenons),
            colors = mapColors(input.colors),
        )
    }

    private fun mapPhenomenons(input: List<WSFTPhenomenon>): List<Phenomenon> {
        return input.map { mapPhenomnon(it) }
    }

    /**
     * Only id and name are carried over, and name becomes the label field.
     */
    private fun mapPhenomnon(input: WSFTPhenomenon): Phenomenon {
        return Phenomenon(
            id = input.id,
            label = input.name,
        )
    }

    /**
     * An empty colors list gives an empty list, so the dictionary is still built.
     */
    private fun mapColors(input: List<WSFTVigilanceColor>): List<VigilanceColor> {
        return input.map { mapColor(it) }
    }

    /**
     * id, level, name and hexaCode pass through unchanged.
     */
    private fun mapColor(input: WSFTVigilanceColor): VigilanceColor {
        return VigilanceColor(
            id = input.id,
            level = input.level,
            name = input.name,
            hexaCode = input.hexaCode,
        )
    }
}

/*
 * Identity mapper that hands back the same max-colour warning object it receives, unchanged.
 */
package fr.ixsadex.mapper

import fr.ixsadex.rest.wsft.model.WSFTWarningMaxColor

class WarningMaxColorDptV3Mapper : Mapper<WSFTWarningMaxColor, WSFTWarningMaxColor> {
    override fun map(input: WSFTWarningMaxColor): WSFTWarningMaxColor {
        return input
    }
}

/*
 * Identity mapper that returns its max-colour warning input as is, without copying.
 */
package fr.ixsadex.mapper

import fr.ixsadex.rest.wsft.model.WSFTWarningMaxColor

class WarningMaxColorMapper : Mapper<WSFTWarningMaxColor, WSFTWarningMaxColor> {
    override fun map(input: WSFTWarningMaxColor): WSFTWarningMaxColor {
        return input
    }
}

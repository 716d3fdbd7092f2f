/*
 * Flattens the com, gt, re and yt groups of an InfoSpeResponse into one list in that group order,
 * logging each entry before convertInfo converts it. Null groups are skipped. A bad date in any
 * entry throws ParseException and ends the whole mapping.
 */
package fr.ixsadex.mapper

import fr.ixsadex.rest.model.InfoSpeResponse
import fr.ixsadex.rest.wsft.model.InfoSpe
import fr.ixsadex.util.MFLog
import java.text.ParseException

class InfoSpeMapper : Mapper<InfoSpeResponse, List<InfoSpe>> {
    @Throws(ParseException::class)
    override fun map(input: InfoSpeResponse): List<InfoSpe> {
        val listInfoSpe = mutableListOf<InfoSpe>()
        input.com?.forEach {
            MFLog.d(it.toString())
            listInfoSpe += convertInfo(it)
        }
        input.gt?.forEach {
            MFLog.d(it.toString())
            listInfoSpe += convertInfo(it)
        }
        input.re?.forEach {
            MFLog.d(it.toString())
            listInfoSpe += convertInfo(it)
        }
        input.yt?.forEach {
            MFLog.d(it.toString())
            listInfoSpe += convertInfo(it)
        }
        return listInfoSpe
    }
}

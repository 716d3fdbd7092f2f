/*
 * Converts a WSFT sea forecast into marine bulletins, one per sea forecast entry, each carrying
 * its regular and special report types. Special reports reuse assignSeaReports for their nested
 * reports, so every report file, nested or not, is prefixed with the basePath of its own entry.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.BulletinMarine
import fr.ixsadex.bean.TypeBulletin
import fr.ixsadex.bean.TypeBulletinSpeciaux
import fr.ixsadex.rest.wsft.model.SeaReport
import fr.ixsadex.rest.wsft.model.SeaSpecialReport
import fr.ixsadex.rest.wsft.model.WSFTSeaForecast

class SeaForecastMapper : Mapper<WSFTSeaForecast, List<BulletinMarine>> {
    override fun map(input: WSFTSeaForecast): List<BulletinMarine> {
        return input.seaForecasts.map { wsftSeaForecast ->
            BulletinMarine().also {
                it.label = wsftSeaForecast.label
                // A null reports or specialReports list leaves the bean's current field alone
                // instead of setting it to null.
                assignSeaReports(wsftSeaForecast.reports, wsftSeaForecast.basePath)?.let { reports -> it.typeBulletins = reports }
                assignSeaSpecialReports(wsftSeaForecast.specialReports, wsftSeaForecast.basePath)?.let { specialReports -> it.typeBulletinSpeciaux = specialReports }
            }
        }
    }

    /**
     * Assign a list of [SeaReport] displaying its base url path to an other Data Rest item.
     */
    private fun assignSeaReports(reports: List<SeaReport>?, basePath: String): List<TypeBulletin>? {
        return reports?.map { chainReport ->
            TypeBulletin().also {
                it.id = chainReport.id.toString()
                it.label = chainReport.label
                // The path is plain concatenation with no separator added: basePath "a/" and file
                // "b.html" give "a/b.html".
                it.codePage = basePath + chainReport.file
            }
        }
    }

    /**
     * Assign a list of [SeaSpecialReport] displaying its base url path to an other Data Rest item.
     */
    private fun assignSeaSpecialReports(reports: List<SeaSpecialReport>?, basePath: String): List<TypeBulletinSpeciaux>? {
        return reports?.map { chainReport ->
            TypeBulletinSpeciaux().also {
                it.label = chainReport.label
                // When the nested reports list is null, the elvis keeps the bean's existing
                // nomBulletinMarines value.
                it.nomBulletinMarines = assignSeaReports(chainReport.reports, basePath) ?: it.nomBulletinMarines
            }
        }
    }
}

/*
 * Converts a WSFT forecast metadata response into the app's MetaDataWSFT model. The geometry is
 * passed through as it is, and the properties block is rebuilt field by field in mapProperties.
 */
package fr.ixsadex.mapper

import fr.ixsadex.model.MetaDataWSFT
import fr.ixsadex.model.PropertiesMetaData
import fr.ixsadex.rest.wsft.model.MetaDataProperties
import fr.ixsadex.rest.wsft.model.WSFTForecastMetaData

class MetaDataMapper : Mapper<WSFTForecastMetaData, MetaDataWSFT> {
    override fun map(input: WSFTForecastMetaData): MetaDataWSFT {
        return MetaDataWSFT(input.geometry, mapProperties(input.properties))
    }

    private fun mapProperties(input: MetaDataProperties): PropertiesMetaData {
        // The three separate zoneVigi fields become one list in the order 1, 2, 3, so the list
        // always has three entries whatever their values.
        return PropertiesMetaData(
            altitude = input.altitude,
            name = input.name,
            country = input.country,
            dpt = input.dpt,
            rain = input.rain,
            timezone = input.timezone,
            zoneVigi = listOf(input.zoneVigi1, input.zoneVigi2, input.zoneVigi3),
            id = input.id,
        )
    }
}

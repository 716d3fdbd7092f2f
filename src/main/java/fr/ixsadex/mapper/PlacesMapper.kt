/*
 * Converts WSFT city search results into Ville beans one for one, keeping the input order.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.Ville
import fr.ixsadex.bean.enums.CityType
import fr.ixsadex.rest.wsft.model.City

class PlacesMapper : Mapper<List<City>, List<Ville>> {
    override fun map(input: List<City>): List<Ville> {
        return input.map { mapVille(it) }
    }

    private fun mapVille(city: City): Ville {
        return Ville().also {
            it.nom = city.name
            // Latitude and longitude are stored as their toString text.
            it.latitude = city.lat.toString()
            it.longitude = city.lon.toString()
            it.pays = city.country
            it.region = city.admin
            it.numDept = city.admin2
            // This reads pays, so it must stay after the pays assignment. Only the exact value
            // "FR" gives the FRANCE type name; any other country gives WORLD.
            it.type = if (it.pays == "FR") CityType.FRANCE.getName() else CityType.WORLD.getName()
            it.codePostal = city.postCode
        }
    }
}

/*
 * Builds a Ville from a forecast position. isFrance picks the FRANCE or WORLD city type from the
 * country text and a two-character department.
 */
@file:JvmName("ForecastMapperKt")

package fr.ixsadex.mapper

import fr.ixsadex.bean.Ville
import fr.ixsadex.bean.enums.CityType
import fr.ixsadex.rest.wsft.model.Position

fun isFrance(position: Position) = position.country == "FR - France" && position.dept?.length == 2

fun mapVille(position: Position): Ville {
    return Ville().apply {
        insee = position.insee
        latitude = position.lat.toString()
        longitude = position.lon.toString()
        // Lowercasing before capitalize turns "PARIS" into "Paris".
        nom = position.name.toLowerCase().capitalize()
        pays = position.country
        // The key joins department, raw name and country, so "75", "PARIS" and "FR - France" give
        // "75PARISFR - France"; a null dept becomes "null".
        indicatif = "${position.dept}${position.name}${position.country}"
        idPays = position.timezone
        numDept = position.dept
        carteDept = "DEPT${position.dept}"
        isBulletinMontagne = true
        isBulletinCote = position.hasSeaBulletin == 1
        type = (if (isFrance(position)) CityType.FRANCE else CityType.WORLD).getName()
    }
}

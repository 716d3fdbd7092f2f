/*
 * Holds a place: name, lat/lon coordinates as doubles, country, admin, admin2, type and post code.
 */
package fr.ixsadex.rest.wsft.model

data class City(
        val name: String,
        val lat: Double,
        val lon: Double,
        val country: String,
        val admin: String,
        val admin2: String,
        val type: String,
        val postCode: String
)

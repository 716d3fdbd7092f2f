/*
 * Holds a geometry's type name and its list of numeric coordinates.
 */
package fr.ixsadex.rest.wsft.model

data class Geometry(
    val type: String,
    val coordinates: List<Double>
)

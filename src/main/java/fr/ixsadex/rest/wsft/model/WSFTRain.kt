/*
 * Data holder pairing a Geometry with its RainProperties.
 */
package fr.ixsadex.rest.wsft.model

data class WSFTRain(
    val geometry: Geometry,
    val properties: RainProperties
)

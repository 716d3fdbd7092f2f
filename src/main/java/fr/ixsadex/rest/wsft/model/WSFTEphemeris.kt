package fr.ixsadex.rest.wsft.model

/**
 * Data class reifying ephemeris
 *
 * @property type Response type
 * @property geometry Geometry instance from the GeoJSON-like format
 * @property properties Ephemeris properties
 */
data class WSFTEphemeris(val type: String, val geometry: Geometry, val properties: EphemerisProperties)

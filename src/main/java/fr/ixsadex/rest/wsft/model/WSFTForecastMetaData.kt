package fr.ixsadex.rest.wsft.model

/**
 * Data class representing location metadata
 *
 * @property geometry Geometry instance from the GeoJSON-like format
 * @property properties Metadata properties
 */
data class WSFTForecastMetaData(val geometry: Geometry, val properties: MetaDataProperties)

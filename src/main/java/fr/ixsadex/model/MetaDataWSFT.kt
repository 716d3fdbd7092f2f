/*
 * Bundles a Geometry with the PropertiesMetaData that describe the same place.
 */
package fr.ixsadex.model

import fr.ixsadex.rest.wsft.model.Geometry

data class MetaDataWSFT(
  val geometry: Geometry,
  val properties: PropertiesMetaData
) {}

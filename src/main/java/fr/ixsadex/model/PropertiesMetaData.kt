/*
 * Describes a place; only name, country, dpt and id can be read outside the class.
 */
package fr.ixsadex.model

data class PropertiesMetaData(
  private val altitude:  Int?,
  val name: String,
  val country:String,
  val dpt: String?,
  private val rain: Int?,
  private val timezone: String,
  private val zoneVigi: List<String?>,
  val id: String?
) {

}

/*
 * Immutable wind values where speed, gust and direction may each be null independently.
 */
package fr.ixsadex.bean

data class WindInformation(
	val speed: Int?,
	val speedGust: Int?,
	val direction: Int?
)

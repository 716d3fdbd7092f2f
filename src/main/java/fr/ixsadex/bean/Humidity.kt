/*
 * Stores min and max humidity bounds; either one may be null independently.
 */
package fr.ixsadex.bean

data class Humidity(
    val min: Int?,
    val max: Int?,
)

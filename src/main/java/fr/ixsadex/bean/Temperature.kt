/*
 * Holds nullable Float min, max and sea temperatures, so any of them may be absent.
 */
package fr.ixsadex.bean

data class Temperature(
    val min: Float?,
    val max: Float?,
    val sea: Float?
)

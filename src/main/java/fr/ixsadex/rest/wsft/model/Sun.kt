/*
 * Sunrise and sunset as nullable Long values, so either may be absent.
 */
package fr.ixsadex.rest.wsft.model

data class Sun(
    val rise: Long?,
    val set: Long?
)

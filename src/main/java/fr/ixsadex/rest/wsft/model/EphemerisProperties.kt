/*
 * Wraps a single Ephemeris in a property named ephemeris, one level above it.
 */
package fr.ixsadex.rest.wsft.model

data class EphemerisProperties(
    val ephemeris: Ephemeris
)

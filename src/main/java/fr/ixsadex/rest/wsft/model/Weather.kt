/*
 * Weather icon and description, both nullable, so absent values stay null.
 */
package fr.ixsadex.rest.wsft.model

data class Weather(
        val icon: String?,
        val desc: String?
)

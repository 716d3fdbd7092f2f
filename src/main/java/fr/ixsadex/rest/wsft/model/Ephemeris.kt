/*
 * Carries one day's sun and moon times, moon phase and saint, all as strings. Gson maps the
 * snake_case keys, and saint is matched by its own name.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class Ephemeris(
    @SerializedName("sunrise_time") val sunriseTime: String,
    @SerializedName("sunset_time") val sunsetTime: String,
    @SerializedName("moonrise_time") val moonriseTime: String,
    @SerializedName("moonset_time") val moonsetTime: String,
    @SerializedName("moon_phase") val moonPhase: String,
    @SerializedName("moon_phase_description") val moonPhaseDescription: String,
    val saint: String
)

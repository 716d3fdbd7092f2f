/*
 * Loads weather lookup data from JSON assets and maps raw forecast values to app types and
 * resources. Map forecast levels and weather-code labels are parsed with Gson from the app assets
 * each time they are asked for, with nothing kept between calls. Moon phase fractions are bucketed
 * into MoonPhase constants, French condition labels are mapped to string resource IDs, and
 * vigilance lists are deduplicated by department. The functions share no state beyond the
 * application context used to open assets.
 */
package fr.ixsadex.util

import fr.ixsadex.bean.VigilanceDepartement
import android.content.Context
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.bean.Ville
import fr.ixsadex.bean.enums.MoonPhase
import fr.ixsadex.bean.enums.MoonPhase.*
import fr.ixsadex.model.MapForecastLevel
import java.io.InputStream
import java.util.TimeZone

/**
 * Opens and parses the whole asset on every call; the TypeToken keeps the List<MapForecastLevel>
 * element type so Gson builds MapForecastLevel objects rather than generic maps.
 */
fun getMapPrevisionLevels(context: Context = appContext): List<MapForecastLevel> {
    context.assets.open("map_previsions_cities.json").bufferedReader().let {
        return Gson().fromJson(it, object : TypeToken<List<MapForecastLevel>>() {}.type)
    }
}

/**
 * Uses idPays as the time-zone ID given to TimeZone.getTimeZone; a null idPays is passed on as an
 * empty string.
 */
val Ville.timeZone: TimeZone
    get() = (TimeZone.getTimeZone(idPays ?: "")) ?: TimeZone.getTimeZone("UTC")

/**
 * Reads the full code-to-label map from the asset on each call and returns the label stored for
 * w1, or null when that code has no entry.
 */
fun getWeatherStringFromCode(w1: Int): String? {
    val inputStream: InputStream = MeteoFranceApplication.getContext().assets.open("w1_correspondance.json")
    return Gson().fromJson<Map<Int, String>>(inputStream.bufferedReader(),
            object : TypeToken<Map<Int?, String>>() {}.type)[w1]
}

/**
 * Buckets a phase fraction using closed ranges checked top to bottom, so 0.25 gives FIRST_QUARTER
 * and 0.75 gives THIRD_QUARTER; any value matching none of the ranges, such as 1.2 or -0.1, falls
 * to FULL_MOON.
 */
fun getCorrespondingMoonPhase(moonPhase: Float): MoonPhase {
    return when {
        moonPhase in 0.00f..0.03f -> NEW_MOON
        moonPhase in 0.04f..0.21f -> WAXING_CRESCENT
        moonPhase in 0.22f..0.28f -> FIRST_QUARTER
        moonPhase in 0.29f..0.46f -> WAXING_GIBBOUS
        moonPhase in 0.47f..0.53f -> FULL_MOON
        moonPhase in 0.54f..0.71f -> WANING_GIBBOUS
        moonPhase in 0.72f..0.78f -> THIRD_QUARTER
        moonPhase in 0.79f..1.00f -> WANING_CRESCENT
        else -> FULL_MOON
    }
}

/**
 * Matches the raw label exactly, including case and accents, so "Pluie forte" gives
 * R.string.heavyRain while "pluie forte" gives R.string.empty, as does any label not listed.
 */
fun getWeatherDescription(rawWeather: String): Int {
    return when (rawWeather) {
        "Bruine verglaçante" -> R.string.freezingDrizzle
        "Brouillard dense givrant" -> R.string.denseFreezingFog
        "Orages" -> R.string.thunderstorms
        "Trombe" -> R.string.whirlwind
        "Averses de pluie et neige mêlées avec ciel couvert" -> R.string.overcastSkyWithShowersOfMixedRainAndSnow
        "Risque de grêle" -> R.string.riskOfHail
        "Couvert" -> R.string.overcast
        "Cyclone" -> R.string.hurricane
        "Pluies éparses" -> R.string.scatteredRainfall
        "Variable" -> R.string.variableWeather
        "Bancs de Brouillard" -> R.string.fogBanks
        "Eclaircies" -> R.string.clearance
        "Pluie modérée" -> R.string.moderateRain
        "Neige modérée" -> R.string.moderateSnowfall
        "Pluie et neige" -> R.string.rainAndSnow
        "Ensoleillé" -> R.string.sunny
        "Rares averses de neige" -> R.string.fewSnowShowers
        "Brouillard" -> R.string.fog
        "Pluie faible" -> R.string.lightRain
        "Pluie verglaçante" -> R.string.freezingRain
        "Brume" -> R.string.mist
        "Orages avec neige" -> R.string.stormWithSnow
        "Neige" -> R.string.snow
        "Pluie" -> R.string.rain
        "Sable" -> R.string.sand
        "Pluie forte" -> R.string.heavyRain
        "Brouillard givrant" -> R.string.freezingFog
        "Rares averses avec ciel couvert" -> R.string.overcastSkyWithFewShowers
        "Tornade" -> R.string.tornado
        "Rares averses de neige avec ciel couvert" -> R.string.overcastSkyWithFewSnowShowers
        "Orages violents" -> R.string.severeThunderstorms
        "Averses de grêle" -> R.string.hailShowers
        "Averses de neige" -> R.string.snowShowers
        "Pluie et neige mêlées" -> R.string.rainAndSnowMixed
        "Peu nuageux" -> R.string.partlyCloudy
        "Nuit claire" -> R.string.clearNight
        "Pluies orageuses" -> R.string.stormRain
        "Neige faible" -> R.string.lightSnowfall
        "Averses avec ciel couvert" -> R.string.overcastSkyWithShowers
        "Averses" -> R.string.showers
        "Averses de neige avec ciel couvert" -> R.string.overcastSkyWithSnowShowers
        "Ciel voilé" -> R.string.veiledSky
        "Averses de pluie et neige mêlées" -> R.string.showersOfMixedRainAndSnow
        "Averses de grésil" -> R.string.sleetShowers
        "Risque d'orages" -> R.string.riskOfStorm
        "Très nuageux" -> R.string.veryCloudy
        "Averses orageuses" -> R.string.thundershowers
        "Orage avec grêle" -> R.string.hailstorm
        "Quelques flocons" -> R.string.someSnowflakes
        "Belles éclaircies" -> R.string.niceThinnings
        "Rares averses" -> R.string.fewShowers
        "Neige forte" -> R.string.heavySnowFall
        "Bruine" -> R.string.drizzle
        "Brouillard dense" -> R.string.denseFog
        else -> R.string.empty
    }
}

/**
 * Keeps one vigilance per department: the first one listed for each department number.
 */
fun filterSameDptVigilances(vigilances: List<VigilanceDepartement>): List<VigilanceDepartement> =
    vigilances.distinctBy { it.numDept }

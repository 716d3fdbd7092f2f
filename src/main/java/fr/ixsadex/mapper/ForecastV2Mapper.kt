/*
 * Converts a WSFTForecastV2 response into a WeatherForecast. map first points the shared calendar
 * at the response's time zone, and every timestamp, which arrives in seconds, then becomes a clone
 * of that calendar, so the zone must be set before any conversion. Daily, hourly or per-moment,
 * and probability entries each have their own helpers, and the first three drop entries that lack
 * a weather icon or description. The first hour entry's momentDay decides whether the forecast
 * list fills the hourly slot or the moments slot, and the other slot is null.
 */
package fr.ixsadex.mapper

import fr.ixsadex.R
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.bean.Forecast
import fr.ixsadex.bean.Hour
import fr.ixsadex.bean.Humidity
import fr.ixsadex.bean.ProbabilityForecast
import fr.ixsadex.bean.ProbabilityRain
import fr.ixsadex.bean.ProbabilitySnow
import fr.ixsadex.bean.Rain
import fr.ixsadex.bean.Snow
import fr.ixsadex.bean.Temperature
import fr.ixsadex.bean.Ville
import fr.ixsadex.bean.Weather
import fr.ixsadex.bean.WeatherForecast
import fr.ixsadex.bean.WindInformation
import fr.ixsadex.bean.enums.CityType
import fr.ixsadex.rest.wsft.model.DailyForecastV2
import fr.ixsadex.rest.wsft.model.ForecastProperties
import fr.ixsadex.rest.wsft.model.HourForecast
import fr.ixsadex.rest.wsft.model.ProbabilityForecastV2
import fr.ixsadex.rest.wsft.model.WSFTForecastV2
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class ForecastV2Mapper(private val now: Date = Date()) : Mapper<WSFTForecastV2, WeatherForecast> {
    /**
     * Template for every Calendar the mapper returns. Its zone is reassigned on each map call, so
     * it holds the zone of the last mapped response.
     */
    private val localCalendar: Calendar = Calendar.getInstance()

    override fun map(input: WSFTForecastV2): WeatherForecast {
        // This must run before any getCalendarForTime call below, since the clones copy this zone.
        // A null properties throws NullPointerException here.
        localCalendar.timeZone = TimeZone.getTimeZone(input.properties!!.timezone)

        // The arguments are positional, so their order must follow the WeatherForecast
        // constructor. bulletinCote is true only when the raw value equals 1.
        return WeatherForecast(
            getCalendarForTime(input.updateTime!!.toLong()),
            mapVille(input),
            input.properties?.altitude,
            input.properties!!.name,
            input.properties!!.country,
            input.properties!!.frenchDepartment,
            input.properties!!.timezone,
            input.properties!!.insee,
            input.properties!!.bulletinCote == 1,
            mapDailyForecasts(input.properties!!.dailyForecast),
            mapHourForecast(input.properties!!.forecast),
            mapMomentsForecast(input.properties!!.forecast),
            mapProbabilityForecast(input.properties!!.probabilityForecast)
        )
    }

    /**
     * Null input gives an empty list. Entries without a description or an icon are skipped, so the
     * result may be shorter than the input, but it keeps the input order.
     */
    private fun mapDailyForecasts(input: List<DailyForecastV2>?): List<DailyForecast> {
        var mappedForecasts: List<DailyForecast> = emptyList()
        input?.forEach {
            if (it.dailyWeatherDescription != null && it.dailyWeatherIcon != null) {
                mappedForecasts = mappedForecasts + mapDailyForecast(it)
            }
        }
        return mappedForecasts
    }

    private fun mapDailyForecast(input: DailyForecastV2): DailyForecast {
        // The next step subtracts the zone's offset at that instant. With a +2 h zone, an instant
        // at 00:00 UTC shows locally as 02:00; after the shift it shows locally as 00:00, so the
        // local fields read as the UTC ones did.
        val time = getCalendarForTime(input.time)
        // UTC
        time.timeInMillis -= time.timeZone.getOffset(time.timeInMillis)

        return DailyForecast(
            time,
            Temperature(input.tMin, input.tMax, input.tSea),
            Humidity(input.relativeHumidityMin, input.relativeHumidityMax),
            input.totalPrecipitation24h,
            input.uvIndex,
            Weather(input.dailyWeatherIcon, input.dailyWeatherDescription),
            input.sunriseTime?.let { getCalendarForTime(it.toLong()) },
            input.sunsetTime?.let { getCalendarForTime(it.toLong()) }
        )
    }

    /**
     * Returns a list only when the first entry has no momentDay; null or empty input gives an
     * empty list. Otherwise it returns null and mapMomentsForecast fills the other slot, so
     * exactly one of the two is non-null.
     */
    private fun mapHourForecast(input: List<HourForecast>?): List<Forecast>? {
        if (input?.firstOrNull()?.momentDay == null) {
            var forecasts: List<Forecast> = emptyList()
            input?.forEach { forecast ->
                if (forecast.weatherDescription != null && forecast.weatherIcon != null)
                    forecasts = forecasts + mapForecast(forecast)
            }
            return forecasts
        }
        return null
    }

    /**
     * This is the mirror of mapHourForecast: it returns a list only when the first entry carries a
     * momentDay, and null otherwise.
     */
    private fun mapMomentsForecast(input: List<HourForecast>?): List<Forecast>? {
        if (input?.firstOrNull()?.momentDay != null) {
            var forecasts: List<Forecast> = emptyList()
            input?.forEach { forecast ->
                val f = mapForecast(forecast)
                // Keep only forecasts with non-null icons and description
                if (f.weatherInfo.icon != null && f.weatherInfo.description != null) {
                    forecasts = forecasts + f
                }
            }
            return forecasts
        }
        return null
    }

    /**
     * An unknown or missing momentDay gives a null Moment, which is paired with R.string.empty.
     */
    private fun mapForecast(input: HourForecast): Forecast {
        val moment = getMomentFor(input.momentDay)
        val momentStringId = Pair(moment, getStringId(moment))

        return Forecast(
            momentStringId,
            getCalendarForTime(input.time),
            temperature = input.t,
            temperatureWindchill = input.tWindchill,
            relativeHumidity = input.relativeHumidity,
            pressureSea = input.pSea,
            rainReports = getForecastRain(input),
            snowReports = getForecastSnow(input),
            windInformation = WindInformation(
                input.windSpeed,
                input.windSpeedGust,
                input.windDirection
            ),
            iso0 = input.iso0,
            totalCloudCover = input.totalCloudCover,
            weatherInfo = Weather(input.weatherIcon, input.weatherDescription),
            confidence = input.confidence
        )
    }

    /**
     * The list position picks the Hour constant by declaration order: rain1h uses Hour.values()[0]
     * and rain24h uses Hour.values()[4], so Hour needs at least five constants. Null amounts are
     * left out, not stored as zero. The snow variant below follows the same rule.
     */
    private fun getForecastRain(input: HourForecast): List<Rain> {
        var rain: List<Rain> = emptyList()
        listOf(input.rain1h, input.rain3h, input.rain6h, input.rain12h, input.rain24h).forEachIndexed { index, rainValue ->
            if (rainValue != null) {
                val hour = Hour.values()[index]
                rain = rain + Rain(hour, rainValue)
            }
        }
        return rain
    }

    private fun getForecastSnow(input: HourForecast): List<Snow> {
        var snow: List<Snow> = emptyList()
        listOf(input.snow1h, input.snow3h, input.snow6h, input.snow12h, input.snow24h).forEachIndexed { index, snowValue ->
            if (snowValue != null) {
                val hour = Hour.values()[index]
                snow = snow + Snow(hour, snowValue)
            }
        }
        return snow
    }

    /**
     * Unlike the other lists, probability entries are kept without filtering. Null input gives an
     * empty list.
     */
    private fun mapProbabilityForecast(input: List<ProbabilityForecastV2>?): List<ProbabilityForecast> {
        var mappedForecasts: List<ProbabilityForecast> = emptyList()
        input?.forEach {
            mappedForecasts = mappedForecasts + ProbabilityForecast(
                getCalendarForTime(it.time),
                getForecastRain(it),
                getForecastSnow(it),
                freezingHazard = it.freezingHazard,
                stormHazard = it.stormHazard
            )
        }
        return mappedForecasts
    }

    /**
     * Through getHours, the 3h hazard is paired with Hour.THREE and the 6h hazard with Hour.SIX. A
     * null hazard adds nothing, and the snow overload below does the same.
     */
    private fun getForecastRain(input: ProbabilityForecastV2): List<ProbabilityRain> {
        var rain: List<ProbabilityRain> = emptyList()
        listOf(input.rainHazard3h, input.rainHazard6h).forEachIndexed { index, rainValue ->
            if (rainValue != null) {
                val hour = getHours()[index]
                rain = rain + ProbabilityRain(hour, rainValue)
            }
        }
        return rain
    }

    private fun getForecastSnow(input: ProbabilityForecastV2): List<ProbabilitySnow> {
        var snow: List<ProbabilitySnow> = emptyList()
        listOf(input.snowHazard3h, input.snowHazard6h).forEachIndexed { index, snowValue ->
            if (snowValue != null) {
                val hour = getHours()[index]
                snow = snow + ProbabilitySnow(hour, snowValue)
            }
        }
        return snow
    }

    private fun getHours(): List<Hour> {
        return listOf(Hour.THREE, Hour.SIX)
    }

    /**
     * Seconds become milliseconds, so 90 gives 90_000 ms. Cloning gives each result its own
     * Calendar in the zone set by map, so later edits such as the UTC shift in mapDailyForecast
     * leave the shared template untouched.
     */
    private fun getCalendarForTime(time: Long): Calendar {
        val clone = localCalendar.clone() as Calendar
        clone.timeInMillis = time * 1000
        return clone
    }

    // If a town is in France
    private fun isFrance(properties: ForecastProperties?): Boolean {
        // Both checks compare the whole country label exactly. Null properties or a null
        // department give false.
        return properties?.country == "FR - France" && properties.frenchDepartment?.length == 2
    }

    // If a town is in DOM TOM
    private fun isDomTom(properties: ForecastProperties?): Boolean {
        return properties?.country == "FR - France" && properties.frenchDepartment?.length == 3
    }

    private fun mapVille(input: WSFTForecastV2): Ville = Ville().apply {
        // Coordinates are read as longitude at index 0 and latitude at index 1. A null geometry or
        // coordinates list becomes the string "null" through toString.
        latitude = input.geometry?.coordinates?.get(1).toString()
        longitude = input.geometry?.coordinates?.get(0).toString()
        nom = input.properties?.name
        pays = input.properties?.country
        // String templates write null parts as "null".
        indicatif = "${input.properties?.frenchDepartment}${input.properties?.name}${input.properties?.country}"
        idPays = input.properties?.timezone
        numDept = input.properties?.frenchDepartment
        carteDept = "DEPT${input.properties?.frenchDepartment}"
        isBulletinMontagne = true
        isBulletinCote = input.properties?.bulletinCote == 1
        // The two tests differ only by department code length, two characters versus three.
        // Anything else, including null properties, falls to WORLD.
        type = when {
            isFrance(input.properties) -> CityType.FRANCE
            isDomTom(input.properties) -> CityType.DOM_TOM
            else -> CityType.WORLD
        }.getName()
        insee = input.properties?.insee
    }

    /**
     * toString returns the lowercase English value rather than the constant name.
     */
    enum class Moment(val value: String) {
        MORNING("morning"), AFTERNOON("afternoon"), EVENING("evening"), NIGHT("night");

        override fun toString(): String {
            return value;
        }
    }

    private fun getStringId(moment: Moment?): Int = when (moment) {
        null -> R.string.empty
        Moment.MORNING -> R.string.morning
        Moment.AFTERNOON -> R.string.afternoon
        Moment.EVENING -> R.string.evening
        Moment.NIGHT -> R.string.night
    }

    /**
     * Translates the feed's French moment label. Any other text, including null or a different
     * accent or case, gives null.
     */
    private fun getMomentFor(momentString: String?): Moment? {
        return when (momentString) {
            "matin" -> Moment.MORNING
            "après-midi" -> Moment.AFTERNOON
            "soirée" -> Moment.EVENING
            "nuit" -> Moment.NIGHT
            else -> null
        }
    }
}

/*
 * Holds one day of forecast values read by Gson. The SerializedName annotations map the JSON's
 * snake_case keys onto camelCase properties, and time is matched by its own name.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 * Every property except time is nullable, so callers must handle null for each reading.
 */
data class DailyForecastV2(
    val time: Long,
    @SerializedName("T_min") val tMin: Float?,
    @SerializedName("T_max") val tMax: Float?,
    @SerializedName("T_sea") val tSea: Float?,
    @SerializedName("relative_humidity_min") val relativeHumidityMin: Int?,
    @SerializedName("relative_humidity_max") val relativeHumidityMax: Int?,
    @SerializedName("total_precipitation_24h") val totalPrecipitation24h: Float?,
    @SerializedName("uv_index") val uvIndex: Int?,
    @SerializedName("daily_weather_icon") val dailyWeatherIcon: String?,
    @SerializedName("daily_weather_description") val dailyWeatherDescription: String?,
    @SerializedName("sunrise_time") val sunriseTime: Long?,
    @SerializedName("sunset_time") val sunsetTime: Long?
)

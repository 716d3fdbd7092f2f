/*
 * Holds one forecast entry: temperature, humidity, weather, precipitation over 24h, UV index and
 * optional sunrise and sunset.
 */
package fr.ixsadex.bean

import java.util.Calendar

data class DailyForecast(
    val time: Calendar,
    val temperature: Temperature,
    val relativeHumidity: Humidity,
    val totalPrecipitation24h: Float?,
    val uvIndex: Int?,
    val dailyWeather: Weather,
    val sunriseTime: Calendar?,
    val sunsetTime: Calendar?,
)

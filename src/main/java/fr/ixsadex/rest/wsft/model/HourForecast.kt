/*
 * Holds one hour of forecast data decoded by Gson. Each annotated property reads the JSON key
 * named in its @SerializedName, while time and iso0 use their own property names as keys. Every
 * field except the non-null Long time is nullable, so a missing key leaves it null.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 * The confidence property reads weather_confidence_index, so its name differs from its key.
 * Data-class equality covers every property, so two hours are equal only when all their values
 * match.
 */
data class HourForecast(
    @SerializedName("moment_day")
    val momentDay: String?,
    val time: Long,
    // Temperature
    @SerializedName("T")
    val t: Float?,
    @SerializedName("T_windchill")
    val tWindchill: Float?,
    @SerializedName("relative_humidity")
    val relativeHumidity: Int?,
    // Pression
    @SerializedName("P_sea")
    val pSea: Float?,
    // Vent
    @SerializedName("wind_speed")
    val windSpeed: Int?,
    @SerializedName("wind_speed_gust")
    val windSpeedGust: Int?,
    @SerializedName("wind_direction")
    val windDirection: Int?,
    @SerializedName("wind_icon")
    val windIcon: String?,
    // Precipitations
    @SerializedName("rain_1h")
    val rain1h: Float?,
    @SerializedName("rain_3h")
    val rain3h: Float?,
    @SerializedName("rain_6h")
    val rain6h: Float?,
    @SerializedName("rain_12h")
    val rain12h: Float?,
    @SerializedName("rain_24h")
    val rain24h: Float?,
    @SerializedName("snow_1h")
    val snow1h: Float?,
    @SerializedName("snow_3h")
    val snow3h: Float?,
    @SerializedName("snow_6h")
    val snow6h: Float?,
    @SerializedName("snow_12h")
    val snow12h: Float?,
    @SerializedName("snow_24h")
    val snow24h: Float?,
    // Altitude
    val iso0: Int?,
    // Couverture nuageuse
    @SerializedName("total_cloud_cover")
    val totalCloudCover: Int?,
    // Temps
    @SerializedName("weather_icon")
    val weatherIcon: String?,
    @SerializedName("weather_description")
    val weatherDescription: String?,
    @SerializedName("weather_confidence_index")
    val confidence: Int?
)

/*
 * Groups a location's descriptive fields with its daily, hourly and probability forecast lists,
 * and @SerializedName maps the snake_case JSON keys onto camelCase properties.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 * Every field except name, country and timezone is nullable, so if the JSON lacks one of those
 * keys the property is left null rather than getting a default.
 */
data class ForecastProperties(
    val altitude: Int?,
    val name: String,
    val country: String,
    @SerializedName("french_department")
    val frenchDepartment: String?,
    @SerializedName("rain_product_available")
    val rainProductAvailable: Int?,
    val timezone: String,
    @SerializedName("zone_vigi1")
    val zoneVigi1: String?,
    @SerializedName("zone_vigi2")
    val zoneVigi2: String?,
    @SerializedName("zone_vigi3")
    val zoneVigi3: String?,
    val insee: String?,
    @SerializedName("bulletin_cote")
    val bulletinCote: Int?,
    @SerializedName("daily_forecast")
    val dailyForecast: List<DailyForecastV2>?,
    val forecast: List<HourForecast>?,
    @SerializedName("probability_forecast")
    val probabilityForecast: List<ProbabilityForecastV2>?
)

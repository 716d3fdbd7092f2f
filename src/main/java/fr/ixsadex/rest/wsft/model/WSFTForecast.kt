package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 * Data class representing Weather forecasts
 *
 * @property position Forecast location
 * @property updatedOn Last update time
 * @property dailyForecasts Daily forecasts
 * @property forecasts Forecasts
 * @property probabilityForecast Probability forecasts
 */
data class WSFTForecast(
    val position: Position,
    @SerializedName("updated_on") val updatedOn: Long,
    @SerializedName("daily_forecast") val dailyForecasts: List<DailyForecast>,
    @SerializedName("forecast") val forecasts: List<Forecast>,
    @SerializedName("probability_forecast") val probabilityForecast: List<ProbabilityForecast>
)

/*
 * Holds one forecast step's readings; most measurements may be null, but time, wind and weather
 * must be supplied.
 */
package fr.ixsadex.bean

import fr.ixsadex.mapper.ForecastV2Mapper
import java.util.Calendar

/**
 * moment pairs an optional ForecastV2Mapper.Moment with an Int; current stays false unless set.
 */
data class Forecast(
    val moment: Pair<ForecastV2Mapper.Moment?, Int>?,
    val time: Calendar,
    val temperature: Float?,
    val temperatureWindchill: Float?,
    val relativeHumidity: Int?,
    val pressureSea: Float?,
    val rainReports: List<Rain>?,
    val snowReports: List<Snow>?,
    val windInformation: WindInformation,
    val iso0: Int?,
    val totalCloudCover: Int?,
    val weatherInfo: Weather,
    val confidence: Int?,
    val current: Boolean = false,
)

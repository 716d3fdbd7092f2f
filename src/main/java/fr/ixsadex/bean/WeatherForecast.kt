/*
 * Immutable holder pairing a location's identifiers and update time with its forecast lists.
 */
package fr.ixsadex.bean

import java.util.Calendar

/**
 * Hour and moment forecast lists may be null; daily and probability lists cannot.
 */
data class WeatherForecast(
	val updateTime: Calendar,
	val ville: Ville,
	val altitude: Int?,
	val name: String,
	val country: String,
	val frenchDepartment: String?,
	val timezone: String,
	val insee: String?,
	val isBulletinCote : Boolean,
	val dailyForecasts: List<DailyForecast>,
	val hourForecasts: List<Forecast>?,
	val momentsForecasts: List<Forecast>?,
	val probabilityForecasts: List<ProbabilityForecast>
)

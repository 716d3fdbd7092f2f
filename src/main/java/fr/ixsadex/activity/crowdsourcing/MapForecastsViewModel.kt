/*
 * Runs a forecast map. It loads the available forecast time steps, groups them into days, and
 * keeps a selected day and step. For the cities the map manager reports as visible, it takes
 * forecasts at the selected step's time from a cache or requests them. Every result reaches the
 * view through the event LiveData. start has to run first, because updateMap does nothing until a
 * step is selected; changing day or step clears the cities and redraws them.
 */
package fr.ixsadex.activity.crowdsourcing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import fr.ixsadex.activity.crowdsourcing.MapForecastsViewModel.Event.*
import fr.ixsadex.manager.MultiForecastManager
import fr.ixsadex.manager.MultiForecastTimesManager
import fr.ixsadex.mapforecast.DaysMapper
import fr.ixsadex.mapforecast.MapCitiesForecastCache
import fr.ixsadex.mapforecast.MapForecastCitiesManager
import fr.ixsadex.mapforecast.MultiForecastStep
import fr.ixsadex.model.MapForecastCity
import fr.ixsadex.rest.wsft.model.WSFTForecast
import fr.ixsadex.util.AppViewModelExecutor
import fr.ixsadex.util.ViewModelExecutor
import fr.ixsadex.util.hourOfDayLocal
import fr.ixsadex.util.isSameDayLocal

import java.io.IOException
import java.util.Date
import java.util.TimeZone

class MapForecastsViewModel
@Throws(IOException::class) constructor(private val mapManager: MapForecastCitiesManager = MapForecastCitiesManager(),
                                        private val multiForecastManager: MultiForecastManager = MultiForecastManager(),
                                        private val multiForecastTimesManager: MultiForecastTimesManager = MultiForecastTimesManager(),
                                        private val mapCitiesForecastCache: MapCitiesForecastCache = MapCitiesForecastCache(),
                                        private val executor: ViewModelExecutor = AppViewModelExecutor(),
                                        private val daysMapper: DaysMapper = DaysMapper(),
                                        val timeZone: TimeZone = TimeZone.getTimeZone("Europe/Paris")) : ViewModel() {


	// Holds one of the entries in days, or null when findDayForStep finds no matching day.
	private var selectedDay: Date? = null
	private var selectedStep: MultiForecastStep? = null
	private var windShown: Boolean = false

	val event = MutableLiveData<Event>()

	private val francePos = LatLng(48.859333, 2.340591)

	private val startPos = LatLng(45.859333, 2.340591)

	private var days: List<Date> = emptyList()
	private var steps: List<MultiForecastStep> = emptyList()
	// The end of the selected step divided by 1000, used as both the cache key and the request
	// time; it is 0 while no step is selected.
	private val selectedTime
		get() = (selectedStep?.end ?: 0) / 1000

	init {
		// When the map manager clears its cities, the view receives ClearCities.
		mapManager.onClear = ::clear
	}

	sealed class Event {
		class AnimateCamera(val target: LatLng, val zoom: Float) : Event()
		class ShowWeather(val forecasts: List<WSFTForecast>) : Event()
		class ShowTimeSelected(val step: MultiForecastStep) : Event()
		class ShowTimesSelection(val hours: List<MultiForecastStep>, val days: List<Date>) : Event()
		class ShowWind(val forecasts: List<WSFTForecast>) : Event()
		class ScrollToDay(val day: Date) : Event()
		object ClearCities : Event()
		object Error : Event()
	}

	fun start() {
		executor.async {
			// Time steps are requested for the single point francePos and then applied to the
			// whole map.
			with(multiForecastTimesManager.awaitMultiForecastTimes(listOf(francePos.latitude to francePos.longitude))) {
				value?.takeIf { error == null }?.let {
					days = daysMapper.mapStepsToDays(it)
					steps = it
					selectedDay = days[0]
					event.value = AnimateCamera(startPos, 5f)
					event.value = ShowTimesSelection(it, days)
					event.value = ShowTimeSelected(it[0])
					// Selecting the first day's default step through dayChanged also starts the
					// first forecast load.
					dayChanged()
				}
				// A result that carries both a value and an error shows nothing and emits no
				// Error.
				error?.let {
					if (value == null) {
						event.value = Error
					}
				}
			}
		}
	}

	fun toggleWind(): Boolean {
		windShown = !windShown
		refreshForecasts()
		return windShown
	}

	fun dayScrolled(day: Date) {
		if (days.contains(day)) {
			selectedDay = day
		}
	}

	fun selectStep(step: MultiForecastStep) {
		// The day is realigned only when the step falls on a different local day; a null
		// selectedDay leaves the day unchanged.
		if (selectedDay?.isSameDayLocal(step.beginDate, timeZone) == false) {
			selectedDay = findDayForStep(step)
		}
		selectedStep = step
		event.value = ShowTimeSelected(step)
		refreshForecasts()
	}

	private fun findDayForStep(step: MultiForecastStep) =
			days.firstOrNull { it.isSameDayLocal(step.beginDate, timeZone) }

	fun updateMap(zoom: Float, visibleRegion: LatLngBounds) {
		if (selectedStep != null) {
			mapManager.updateMap(zoom, visibleRegion)
			// Only cities added by this map update are loaded, so cities already shown keep their
			// markers.
			if (mapManager.getJustAddedCitiesOnMap().isNotEmpty()) {
				handleNewCitiesOnMap(mapManager.getJustAddedCitiesOnMap())
			}
		}
	}

	private fun refreshForecasts() {
		clear()
		handleNewCitiesOnMap(mapManager.getCitiesOnMap())
	}

	private fun clear() {
		event.value = ClearCities
	}

	private fun handleNewCitiesOnMap(cities: List<MapForecastCity>) {
		val cached = mapCitiesForecastCache.getCachedForecast(selectedTime, cities)
		if (cached.isNotEmpty()) {
			showForecast(cached.values.toList())
		}
		// Example: with cities A, B and C, where A is cached, A is shown at once and only B and C
		// are fetched.
		val citiesToLoad = cities - cached.keys
		if (citiesToLoad.isNotEmpty()) {
			searchForecast(citiesToLoad)
		}
	}

	private fun searchForecast(cities: List<MapForecastCity>) {
		if (selectedStep != null) {
			// The time is captured before the async call so that the check below discards a
			// response that arrives after the user has picked another step.
			val requestedTime = selectedTime
			executor.async {
				with(multiForecastManager.awaitMultiForecast(cities.map { it.latLng.latitude to it.latLng.longitude }, requestedTime)) {
					value?.takeIf { error == null && requestedTime == selectedTime }?.let { forecastsFounds(cities, it) }
					error?.let {
						if (value == null) {
							event.value = Error
						}
					}
				}
			}
		} else {
			event.value = Error
		}
	}

	private fun forecastsFounds(cities: List<MapForecastCity>, forecasts: List<WSFTForecast>) {
		mapCitiesForecastCache.storeForecasts(selectedTime, cities, forecasts)
		showForecast(forecasts)
	}

	private fun showForecast(forecasts: List<WSFTForecast>) {
		if (windShown)
			showWind(forecasts)
		else
			showWeather(forecasts)
	}

	private fun showWeather(forecasts: List<WSFTForecast>) {
		event.value = ShowWeather(forecasts)
	}

	private fun showWind(forecast: List<WSFTForecast>) {
		event.value = ShowWind(forecast)
	}

	fun nextDay() {
		if (days.isNotEmpty() && days.last() != selectedDay) {
			// Example: with days Mon, Tue and Wed and Tue selected, Wed becomes the selection; the
			// last-day guard keeps the index in range.
			selectedDay = days[days.indexOf(selectedDay) + 1]
			dayChanged()
		}
	}

	fun previousDay() {
		if (days.isNotEmpty() && days.first() != selectedDay) {
			selectedDay = days[days.indexOf(selectedDay) - 1]
			dayChanged()
		}
	}

	private fun dayChanged() {
		val forecastsOfDay = findForecastsStepsForCurrentDay()
		selectedDay?.let { event.value = ScrollToDay(it) }
		selectDefaultStepForDay(forecastsOfDay)?.let {
			selectStep(it)
		}
	}

	private fun findForecastsStepsForCurrentDay(): List<MultiForecastStep> =
			steps.filter { it.beginDate.isSameDayLocal(selectedDay ?: return emptyList(), timeZone) }

	/** Select first step after 8am or last step of day */
	private fun selectDefaultStepForDay(steps: List<MultiForecastStep>) =
			steps.firstOrNull { it.endDate.hourOfDayLocal(timeZone) > 8 } ?: steps.lastOrNull()
}

/*
 * Fetches a forecast and weather-warning data for the selected city and publishes them together as
 * one UpdatedData event on the event LiveData. updateCity stores the city and restarts a coroutine
 * that awaits four callback-based lookups one after another; each lookup is turned into a suspend
 * function with suspendCoroutine and resumes with null when its data is unavailable. processData
 * then keeps today's moments from the current part of the day onward plus tomorrow's moments,
 * keeps today's and tomorrow's daily summaries, and pairs each kept moment with a probability
 * forecast. The city field is shared state read by every lookup, so it must be set before
 * getAllData runs.
 */
package fr.ixsadex.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.bean.Forecast
import fr.ixsadex.bean.Hour
import fr.ixsadex.bean.ProbabilityForecast
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.Ville
import fr.ixsadex.bean.WeatherForecast
import fr.ixsadex.manager.ForecastV2Manager
import fr.ixsadex.manager.WarningDictionnaryManager
import fr.ixsadex.manager.WarningFullManager
import fr.ixsadex.manager.WarningMaxColorDptV3Manager
import fr.ixsadex.manager.WarningMaxColorManager
import fr.ixsadex.mapper.ForecastV2Mapper
import fr.ixsadex.util.LastCityViewHelper
import fr.ixsadex.util.WarningItem
import fr.ixsadex.util.afterOrEqual
import fr.ixsadex.util.dayIsSameAs
import fr.ixsadex.util.getMomentsForDay
import fr.ixsadex.util.getPos
import fr.ixsadex.util.isNotNull
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * ViewModel for managing daily forecast data.
 *
 * **Responsibilities:**
 * - Fetches forecast data from multiple API endpoints
 * - Processes and filters forecast data based on current time
 * - Manages weather warning information (vigilances)
 * - Provides structured data to the UI layer through [DailyEvent] sealed class
 */
class DailyForecastViewModel : ViewModel() {

    /**
     * Written with postValue, so it can be set off the main thread; each fetch that is not
     * superseded posts exactly one value.
     */
    val event: MutableLiveData<DailyEvent> = MutableLiveData<DailyEvent>()
    /**
     * Set by updateCity before each fetch; every lookup reads it, and processData dereferences it
     * with !!.
     */
    private var city: Ville? = null
    /**
     * Holds the running fetch so that a newer updateCity call can cancel it and only the latest
     * city's results get posted.
     */
    private var fetchJob: Job? = null

    sealed class DailyEvent {
        /**
         * Bundles all fetched and derived values; the nullable fields are null when a lookup
         * failed or does not apply to the city's type.
         */
        data class UpdatedData(
            val forecasts: List<Forecast>,
            val dailyForecasts: List<DailyForecast>,
            val probabilityForecasts: List<ProbabilityForecast>,
            val maxColorId: Int?,
            val dictionnaryVigilance: VigilanceDictionnary?,
            val dpt: String?,
            val fullWarning: AllVigilances?
        ) : DailyEvent()
    }

    /**
     * Each call starts a new fetch and posts one UpdatedData once all lookups are done, unless a
     * newer call has started in the meantime.
     */
    fun updateCity(city: Ville) {
        this.city = city
        getAllData()
    }

    private fun getAllData() {
        // Cancelling before relaunching keeps results for an older city from being posted after a
        // newer city was requested.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            supervisorScope {
                // The four lookups run sequentially, so the total wait is the sum of the four
                // callback delays.
                val dailyForecast = getDailyData()
                val vigilanceDict = getVigilanceDictionnary()
                val fullWarning = getFullWarning()
                val maxColor = getMaxColor()
                // suspendCoroutine does not react to cancellation, so a cancelled job still runs
                // through every lookup; this check stops it from posting stale data afterwards.
                if (isActive) processData(dailyForecast, vigilanceDict, fullWarning, maxColor)
            }
        }
    }

    private suspend fun getDailyData(): WeatherForecast? =
        suspendCoroutine { continuation ->
            val pos = city?.getPos()
            var lat = pos?.lat
            var lng = pos?.lon

            if (lat == null || lng == null) {
                val context = MeteoFranceApplication.getContext()
                val lastCity = LastCityViewHelper.getLastCityViewed(context)
                lat = lastCity?.latitude?.toDoubleOrNull()
                lng = lastCity?.longitude?.toDoubleOrNull()
            }

            if (lat != null && lng != null) {
                ForecastV2Manager().getMomentsForecast(lat, lng) { result ->
                    if (result.value != null && result.error == null) {
                        continuation.resume(result.value)
                    }
                    if (result.error != null && result.value == null) {
                        continuation.resume(null)
                    }
                }
            } else {
                // With no usable coordinates the result is null, so the fetch still completes and
                // processData produces empty forecast lists.
                continuation.resume(null)
            }
        }

    private suspend fun getVigilanceDictionnary(): VigilanceDictionnary? =
        suspendCoroutine { continuation ->
            city?.let {
                // The dictionary is requested for every city type, unlike the full warning and max
                // color lookups below.
                val item = WarningItem.getFromCity(city!!)
                WarningDictionnaryManager().getVigilanceDictionnary(item.domainSup) { result ->
                    if (result.value != null && result.error == null) {
                        continuation.resume(result.value)
                    }
                    if (result.error != null && result.value == null) {
                        continuation.resume(null)
                    }
                }
            } ?: continuation.resume(null)
        }

    private suspend fun getFullWarning(): AllVigilances? = suspendCoroutine { continuation ->
        city?.let{
            // Only cities whose type equals "domtom" get a full warning; any other type resumes
            // with null.
            if(city!!.type == "domtom") {
                val item = WarningItem.getFromCity(city!!)
                WarningFullManager().getFullWarning(item.domainSup) { result ->
                    if (result.value != null && result.error == null) {
                        continuation.resume(result.value)
                    }
                    if (result.error != null && result.value == null) {
                        continuation.resume(null)
                    }
                }
            } else {
                continuation.resume(null)
            }
        } ?: continuation.resume(null)
    }
    private suspend fun getMaxColor(): Int? = suspendCoroutine { continuation ->
        city?.let {
            // "domtom" cities use the max color of their domainSup; "france" cities combine two
            // department queries; any other type gives null.
            if(city!!.type == "domtom") {
                val item = WarningItem.getFromCity(city!!)
                WarningMaxColorManager().getMaxColor(item.domainSup) { result ->
                    if (result.value != null && result.error == null) {
                        continuation.resume(result.value.maxColorId)
                    }
                    if (result.error != null && result.value == null) {
                        continuation.resume(null)
                    }
                }
            } else if(city!!.type == "france") {
                val dpt = city!!.numDept
                // The department queries are themselves suspend functions, so they run in a
                // separate coroutine in viewModelScope, outside fetchJob, which resumes the outer
                // continuation once both have answered.
                viewModelScope.launch {
                    val j0Color = getMaxColorDptJ0(dpt)
                    val j1Color = getMaxColorDptJ1(dpt)

                    // The higher value wins when both are known, otherwise whichever exists: J0=2
                    // and J1=3 give 3, null and 2 give 2, both null give null.
                    if (j0Color != null && j1Color != null) {
                        continuation.resume(max(j0Color, j1Color))
                    } else if (j0Color == null && j1Color != null) {
                        continuation.resume(j1Color)
                    } else if (j1Color == null && j0Color != null) {
                        continuation.resume(j0Color)
                    } else {
                        continuation.resume(null)
                    }
                }
            } else {
                continuation.resume(null)
            }
        } ?: continuation.resume(null)
    }

    private suspend fun getMaxColorDptJ0(dpt: String): Int? = suspendCoroutine { continuation ->
        WarningMaxColorDptV3Manager().getMaxColorDptV3(dpt, "J0") { result ->
            if (result.value != null && result.error == null) {
                // Takes the highest maxColorId among subdomains whose id equals dpt or dpt
                // followed by "10"; for dpt "33" both "33" and "3310" match. The result is null if
                // the list is absent or nothing matches.
                val mainColor = result.value.subdomainsMaxColors
                    ?.filter { it.domainId == dpt || it.domainId == dpt + "10" }
                    ?.map { it.maxColorId }
                    ?.maxOrNull()

                continuation.resume(mainColor)
            }
            if (result.error != null && result.value == null) {
                continuation.resume(null)
            }
        }
    }

    private suspend fun getMaxColorDptJ1(dpt: String): Int? = suspendCoroutine { continuation ->
        WarningMaxColorDptV3Manager().getMaxColorDptV3(dpt, "J1") { result ->
            if (result.value != null && result.error == null) {
                // Same subdomain filter and maximum as getMaxColorDptJ0, applied to the "J1"
                // response.
                val mainColor = result.value.subdomainsMaxColors
                    ?.filter { it.domainId == dpt || it.domainId == dpt + "10" }
                    ?.map { it.maxColorId }
                    ?.maxOrNull()

                continuation.resume(mainColor)
            }
            if (result.error != null && result.value == null) {
                continuation.resume(null)
            }
        }
    }

    private fun processData(
        weatherForecast: WeatherForecast?,
        vigilanceDictionnary: VigilanceDictionnary?,
        fullWarning: AllVigilances?,
        maxColor: Int?
    ) {
        // The moment list is computed first because the probability step pairs its entries against
        // these moments.
        val effectiveForecast = processForecastData(weatherForecast)
        val dailyForecast = processDailyForecastData(weatherForecast)
        val effectiveProba = processProbaForecastData(effectiveForecast, weatherForecast)
        // postValue delivers on the main thread; if several values are posted before delivery,
        // observers see only the last one.
        event.postValue(
            DailyEvent.UpdatedData(
                forecasts = effectiveForecast,
                dailyForecasts = dailyForecast,
                probabilityForecasts = effectiveProba,
                maxColorId = maxColor,
                dictionnaryVigilance = vigilanceDictionnary,
                dpt = city!!.numDept,
                fullWarning = fullWarning
            )
        )
    }

    private fun processForecastData(
        weatherForecast: WeatherForecast?
    ): List<Forecast> {
        // A missing forecast, or one without moments, gives an empty list.
        if (weatherForecast?.momentsForecasts == null) {
            return emptyList()
        }

        // The clock is built in the forecast's update-time zone, so the hour and the day
        // comparisons follow the location's local time rather than the device's.
        val now = Calendar.getInstance(weatherForecast.updateTime.timeZone)
        val tomorrow = now.clone() as Calendar
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)
        // The France ranges are used only when the country string equals "FR - France" and the
        // department code has exactly two characters.
        val isFrance = weatherForecast.country == "FR - France"
                && weatherForecast.frenchDepartment?.length == 2
        val hour = now.get(Calendar.HOUR_OF_DAY)
        // Define time ranges for parts of the day (in local time)
        val morningRange = 0..10
        val afternoonRange = if (isFrance) 11..19 else 11..16
        val eveningRange = if (isFrance) 20..21 else 17..22
        val nightRange = if (isFrance) 22..23 else 23..24

        var part = ForecastV2Mapper.Moment.MORNING
        // Example: at hour 18 a French location falls in 11..19 and gets AFTERNOON, while any
        // other location falls in 17..22 and gets EVENING.
        when (hour) {
            in morningRange -> part = ForecastV2Mapper.Moment.MORNING
            in afternoonRange -> part = ForecastV2Mapper.Moment.AFTERNOON
            in eveningRange -> part = ForecastV2Mapper.Moment.EVENING
            in nightRange -> part = ForecastV2Mapper.Moment.NIGHT
        }

        val forecastsToday: List<Forecast> =
            weatherForecast.momentsForecasts.getMomentsForDay(now).let {
                // Drops today's moments that come before the current part of the day; if no moment
                // has that part, index is -1 and all of today's moments are kept from index 0.
                val index = it.indexOfFirst { forecast -> forecast.moment?.first == part }
                val validIndex = if (index >= 0) index else 0
                it.subList(validIndex, it.size)
            }

        val forecastsTomorrow =
            weatherForecast.momentsForecasts.getMomentsForDay(tomorrow).filter {
                // Tomorrow's moments are kept only if they are at or after the current instant,
                // taken from a fresh Calendar in the device's default zone.
                it.time afterOrEqual Calendar.getInstance()
            }

        // Today's remaining moments come first, followed by tomorrow's, each in the order
        // getMomentsForDay returns them.
        return (forecastsToday + forecastsTomorrow)
    }

    private fun processDailyForecastData(
        weatherForecast: WeatherForecast?
    ): List<DailyForecast> {
        if (weatherForecast == null) {
            return emptyList()
        }
        val now = Calendar.getInstance(weatherForecast.updateTime.timeZone)
        val tomorrow = now.clone() as Calendar
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)
        // Takes the first daily entry matching each date; a date with no entry is skipped, so the
        // result holds zero, one or two items.
        val todayDailyForecast =
            weatherForecast.dailyForecasts.firstOrNull { it.time.dayIsSameAs(now) }
        val tomorrowDailyForecast =
            weatherForecast.dailyForecasts.firstOrNull { it.time.dayIsSameAs(tomorrow) }
        val forecast = mutableListOf<DailyForecast>()

        if (todayDailyForecast.isNotNull()) {
            forecast.add(todayDailyForecast!!)
        }
        if (tomorrowDailyForecast.isNotNull()) {
            forecast.add(tomorrowDailyForecast!!)
        }
        return forecast
    }

    private fun processProbaForecastData(
        effectiveForecast: List<Forecast>,
        weatherForecast: WeatherForecast?
    ): List<ProbabilityForecast> {
        if (weatherForecast == null) {
            return emptyList()
        }
        var probabilityForecasts = emptyList<ProbabilityForecast>()
        for (moment in effectiveForecast) {
            // Pairs the moment with the first probability forecast whose reportsTime is at or
            // after the moment's time. A moment with no match adds nothing, so this list can be
            // shorter than the moment list and is not index-aligned with it.
            val probaForecast =
                weatherForecast.probabilityForecasts.firstOrNull {
                    it.reportsTime afterOrEqual moment.time
                }

            // Only the Hour.SIX rain probability is kept; the copy's list holds that single entry,
            // or is empty when there is none.
            val rain = probaForecast?.rainProbabilities?.firstOrNull { it.hour == Hour.SIX }

                probaForecast?.let {
                val newProba = probaForecast.copy(
                    rainProbabilities = listOfNotNull(rain)
                )
                probabilityForecasts = probabilityForecasts + newProba
            }
        }

        return probabilityForecasts
    }

}

/*
 * Loads a city's daily forecast for up to fifteen days along with its weather-warning data and, on
 * request, the part-of-day forecasts for one chosen day, and delivers both to observers as events
 * on one LiveData. updateCity stores the city and starts a coroutine that runs four callback-based
 * requests in parallel, each wrapped with suspendCoroutine, and turns any failure into null so one
 * missing source does not block the others. The city field is shared state that every request
 * reads when it runs. getMomentsForDaily posts its result straight from a network callback,
 * outside that coroutine.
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
import fr.ixsadex.mapper.ForecastV2Mapper
import fr.ixsadex.manager.ForecastV2Manager
import fr.ixsadex.manager.WarningDictionnaryManager
import fr.ixsadex.manager.WarningFullManager
import fr.ixsadex.manager.WarningMaxColorDptV3Manager
import fr.ixsadex.manager.WarningMaxColorManager
import fr.ixsadex.util.LastCityViewHelper
import fr.ixsadex.util.WarningItem
import fr.ixsadex.util.afterOrEqual
import fr.ixsadex.util.dayIsSameAs
import fr.ixsadex.util.getMomentsForDay
import fr.ixsadex.util.getPos
import fr.ixsadex.util.setMidnight
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max

class FifteenDaysViewModel : ViewModel() {

    /**
     * Observers get one of two kinds of event: the daily list with its warning data, or the moment
     * list for one day.
     */
    sealed class FifteenDaysEvent {

        /**
         * Each nullable field is null when its request failed or does not apply to the city's
         * type.
         */
        data class UpdateDailyEvent(
            val dailyForecasts: List<DailyForecast>,
            val maxColorId: Int?,
            val dictionnaryVigilance: VigilanceDictionnary?,
            val dpt: String?,
            val fullWarning: AllVigilances?
        ) : FifteenDaysEvent()

        data class UpdateMomentEvent(
            val momentForecasts: List<Forecast>,
            val probabilityForecasts: List<ProbabilityForecast>
        ) : FifteenDaysEvent()
    }

    /**
     * Set only by updateCity and read by every fetch when that fetch starts, so a later updateCity
     * changes what the next fetch uses.
     */
    private var city: Ville? = null
    /**
     * Written with postValue from coroutines and network callbacks, so it can be updated from any
     * thread. Observers may only see the latest of several quick posts.
     */
    val event = MutableLiveData<FifteenDaysEvent>()

    fun updateCity(city: Ville) {
        this.city = city
        getAllData()
    }

    /**
     * Holds the running load so that a new updateCity can cancel it before starting another.
     */
    private var fetchJob: Job? = null

    private fun getAllData() {
        // Cancelling stops the previous city's load from posting after the new one has started.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            // In a supervisorScope, a failing async child does not cancel its siblings or the
            // parent. Each await rethrows that child's failure, and the try/catch below turns it
            // into null.
            supervisorScope {
                val dailyForecasts = async { getDailyForecast() }
                val dictionnaryVigilance = async { getVigilanceDictionnary() }
                val fullWarning = async { getFullWarning() }
                val colorMax = async { getMaxColor() }

                val dailyForecastsSafe = try {
                    dailyForecasts.await()
                } catch (exception: Exception) {
                    null
                }

                val dictionarySafe = try {
                    dictionnaryVigilance.await()
                } catch (exception: Exception) {
                    null
                }

                val fullWarningSafe = try {
                    fullWarning.await()
                } catch (exception: Exception) {
                    null
                }

                val maxColorSafe = try {
                    colorMax.await()
                } catch (exception: Exception) {
                    null
                }

                // A cancelled job's await throws CancellationException, which the catch blocks
                // also turn into null, so this check keeps a cancelled load from posting an event
                // full of nulls.
                if (isActive) event.postValue(
                    FifteenDaysEvent.UpdateDailyEvent(
                        dailyForecasts = dailyForecastsSafe.orEmpty().take(15)
                            .filter {
                                // Midnight today in the entry's own time zone. Any entry of today
                                // or later passes the filter.
                                val now = Calendar.getInstance(it.time.timeZone)
                                    .apply {
                                        this.setMidnight()
                                    }
                                it.time.afterOrEqual(now)
                            },
                        maxColorId = maxColorSafe,
                        dictionnaryVigilance = dictionarySafe,
                        dpt = city!!.numDept,
                        fullWarning = fullWarningSafe
                    )
                )
            }
        }
    }

    /**
     * Resolves to the daily list from the moments forecast request, or to null on error or when no
     * coordinates can be found.
     */
    private suspend fun getDailyForecast() =
        suspendCoroutine<List<DailyForecast>?> { continuation ->
            var lat = city.getPos()?.lat
            var lon = city.getPos()?.lon

            // If either coordinate is missing, both are taken from the last viewed city. Any value
            // there that does not parse as a number becomes null.
            if (lat == null || lon == null) {
                val lastCityViewed = LastCityViewHelper.getLastCityViewed(MeteoFranceApplication.getContext())
                lat = lastCityViewed?.latitude?.toDoubleOrNull()
                lon = lastCityViewed?.longitude?.toDoubleOrNull()
            }

            if (lat != null && lon != null) {
                ForecastV2Manager().getMomentsForecast(lat, lon) { data ->
                    if (data.value != null && data.error == null) {
                        continuation.resume(data.value!!.dailyForecasts)
                    }

                    if (data.error != null && data.value == null) {
                        continuation.resume(null)
                    }
                }
            } else {
                continuation.resume(null)
            }
        }

    /**
     * Fetches the warning dictionary for the city's upper domain, or resolves to null without a
     * city.
     */
    private suspend fun getVigilanceDictionnary() =
        suspendCoroutine<VigilanceDictionnary?> { continuation ->
            if (city != null) {
                WarningDictionnaryManager().getVigilanceDictionnary(WarningItem.getFromCity(city!!).domainSup) { data ->
                    if (data.value != null && data.error == null) {
                        continuation.resume(data.value!!)
                    }

                    if (data.error != null && data.value == null) {
                        continuation.resume(null)
                    }
                }
            } else {
                continuation.resume(null)
            }
        }

    private suspend fun getFullWarning() =
        suspendCoroutine<AllVigilances?> { continuation ->
            if (city != null && city!!.type == "domtom") {
                WarningFullManager().getFullWarning(WarningItem.getFromCity(city!!).domainSup) { data ->
                    if (data.value != null && data.error == null) {
                        continuation.resume(data.value!!)
                    }

                    if (data.error != null && data.value == null) {
                        continuation.resume(null)
                    }
                }
            } else {
                continuation.resume(null)
            }
        }

    /**
     * "domtom" cities use their domain's maximum color. "france" cities combine the department's
     * J0 and J1 colors. Any other type, or no city, gives null.
     */
    private suspend fun getMaxColor() = suspendCoroutine<Int?> { continuation ->
        if (city != null) {
            if (city!!.type == "domtom") {
                WarningMaxColorManager().getMaxColor(WarningItem.getFromCity(city!!).domainSup) { data ->
                    if (data.value != null && data.error == null) {
                        continuation.resume(data.value!!.maxColorId)
                    }

                    if (data.error != null && data.value == null) {
                        continuation.resume(null)
                    }
                }
            } else if (city!!.type == "france") {
                val dpt = city!!.numDept
                // The two department requests run one after the other in a separate coroutine, and
                // its result resumes this suspension.
                viewModelScope.launch {
                    val resultJ0 = getMaxColorDptJ0(dpt)
                    val resultJ1 = getMaxColorDptJ1(dpt)
                    // Keeps the highest color that is known. For example, J0=2 and J1=3 gives 3,
                    // J0 null and J1=2 gives 2, and both null gives null.
                    if (resultJ0 != null && resultJ1 != null) {
                        continuation.resume(max(resultJ0, resultJ1))
                    } else if (resultJ0 == null && resultJ1 != null) {
                        continuation.resume(resultJ1)
                    } else if (resultJ1 == null && resultJ0 != null) {
                        continuation.resume(resultJ0)
                    } else {
                        continuation.resume(null)
                    }
                }
            } else {
                continuation.resume(null)
            }
        } else {
            continuation.resume(null)
        }
    }

    /**
     * Keeps only the subdomains whose id is the department itself or the department followed by
     * "10". For dpt "33", that is "33" and "3310". The result is the highest of their color ids,
     * or null if the list is absent or nothing matches.
     */
    private suspend fun getMaxColorDptJ0(dpt: String) =
        suspendCoroutine<Int?> { continuation ->
            WarningMaxColorDptV3Manager().getMaxColorDptV3(dpt, "J0") { data ->
                if (data.value != null && data.error == null) {
                    continuation.resume(
                        data.value!!.subdomainsMaxColors?.filter {
                            it.domainId == dpt || it.domainId == "${dpt}10"
                        }?.map {
                            it.maxColorId
                        }?.maxOrNull()
                    )
                }

                if (data.error != null && data.value == null) {
                    continuation.resume(null)
                }
            }
        }

    /**
     * Same selection as getMaxColorDptJ0, applied to the J1 data.
     */
    private suspend fun getMaxColorDptJ1(dpt: String) =
        suspendCoroutine<Int?> { continuation ->
            WarningMaxColorDptV3Manager().getMaxColorDptV3(dpt, "J1") { data ->
                if (data.value != null && data.error == null) {
                    continuation.resume(
                        data.value!!.subdomainsMaxColors?.filter {
                            it.domainId == dpt || it.domainId == "${dpt}10"
                        }?.map {
                            it.maxColorId
                        }?.maxOrNull()
                    )
                }

                if (data.error != null && data.value == null) {
                    continuation.resume(null)
                }
            }
        }

    /**
     * Posts an UpdateMomentEvent holding the moments of the given day that are not yet past, each
     * paired with a trimmed probability forecast.
     */
    fun getMomentsForDaily(dailyForecast: DailyForecast) {
        val lat = city.getPos()?.lat
        val lon = city.getPos()?.lon

        val lastCityViewed = LastCityViewHelper.getLastCityViewed(MeteoFranceApplication.getContext())
        val latitude = if (lat != null && lon != null) lat else lastCityViewed?.latitude?.toDoubleOrNull()
        val longitude = if (lat != null && lon != null) lon else lastCityViewed?.longitude?.toDoubleOrNull()

        // The request uses the city's coordinates, or the last viewed city's when the city has
        // none. When neither is available, no event is posted.
        if (latitude != null && longitude != null) {
            ForecastV2Manager().getMomentsForecast(latitude, longitude) { data ->
                if (data.value != null && data.error == null) {
                    val forecast = data.value!!
                    forecast.momentsForecasts?.let { momentForecast ->
                        val isFrance = forecast.country == "FR - France" && forecast.frenchDepartment?.length == 2

                        // The current time in the forecast's update time zone decides which moment
                        // is now.
                        val today = Calendar.getInstance(forecast.updateTime.timeZone)

                        // Maps the current hour to a moment. For example, hour 18 is AFTERNOON in
                        // France but EVENING elsewhere, and hour 23 is NIGHT in both. The 24 in
                        // 23..24 is never reached, because HOUR_OF_DAY runs from 0 to 23.
                        val currentMoment = run {
                            var result = ForecastV2Mapper.Moment.MORNING
                            val currentHour = today[Calendar.HOUR_OF_DAY]
                            val morning = 0..10
                            val afternoon = if (isFrance) 11..19 else 11..16
                            val evening = if (isFrance) 20..21 else 17..22
                            val night = if (isFrance) 22..23 else 23..24

                            if (currentHour in morning) {
                                result = ForecastV2Mapper.Moment.MORNING
                            } else if (currentHour in afternoon) {
                                result = ForecastV2Mapper.Moment.AFTERNOON
                            } else if (currentHour in evening) {
                                result = ForecastV2Mapper.Moment.EVENING
                            } else if (currentHour in night) {
                                result = ForecastV2Mapper.Moment.NIGHT
                            }

                            result
                        }

                        val currentMomentDay = run {
                            val result: Int

                            // For today, the list starts at the first moment equal to the current
                            // one, and at 0 if none matches (indexOfFirst gives -1). Other days
                            // start at 0.
                            result = if (dailyForecast.time.dayIsSameAs(today)) {
                                momentForecast.getMomentsForDay(today)
                                    .indexOfFirst {
                                        it.moment?.first == currentMoment
                                    }.let { if (it < 0) 0 else it }
                            } else {
                                0
                            }

                            result
                        }

                        // Drops earlier moments of the day. For example, with morning, afternoon,
                        // evening and night, and a current moment of EVENING, the start index is 2
                        // and the list keeps evening and night.
                        val momentForecastFiltered = momentForecast.getMomentsForDay(dailyForecast.time).subList(currentMomentDay, momentForecast.getMomentsForDay(dailyForecast.time).size)

                        val probabilityForecastAssociated = run {
                            var result = emptyList<ProbabilityForecast>()
                            momentForecastAssociated@ for (item in momentForecastFiltered) {
                                // Each moment gets the first probability forecast reported at or
                                // after its time. Moments with none are skipped, so this list can
                                // be shorter than the moment list.
                                val associatedProba = forecast.probabilityForecasts.firstOrNull { it.reportsTime.afterOrEqual(item.time) } ?: continue@momentForecastAssociated
                                val rainProbability = associatedProba.rainProbabilities.firstOrNull {
                                    it.hour == Hour.SIX
                                }

                                // Only the six-hour rain probability is kept, or none if the
                                // forecast lacks one.
                                val newAssociatedProba = associatedProba.copy(
                                    rainProbabilities = if (rainProbability != null) {
                                        listOf(rainProbability)
                                    } else {
                                        emptyList()
                                    }
                                )

                                result = result.plus(newAssociatedProba)
                            }

                            result
                        }

                        event.postValue(
                            FifteenDaysEvent.UpdateMomentEvent(
                                momentForecasts = momentForecastFiltered,
                                probabilityForecasts = probabilityForecastAssociated
                            )
                        )
                    }
                }

                // On error nothing is posted, so observers keep their previous moment event.
                if (data.error != null && data.value == null) {

                }
            }
        }
    }
}

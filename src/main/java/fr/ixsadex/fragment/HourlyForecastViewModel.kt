/*
 * Loads forecast and warning data for a chosen city and publishes it as a single event for an
 * hourly view. updateCity stores the city and starts a fetch that runs four callback-based
 * requests in parallel: current conditions, hourly forecast, warning dictionary and the
 * department's highest warning color. Each request is bridged to a coroutine with
 * suspendCoroutine. Any failure or missing value becomes null instead of stopping the other
 * requests. The results pass through processWeatherData, whose list the daily and probability
 * mappers then follow. The outcome is posted as HourlyEvent.UpdatedData on event, and starting a
 * new fetch cancels the one still running.
 */
package fr.ixsadex.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.CurrentForecast
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.bean.Forecast
import fr.ixsadex.bean.Hour
import fr.ixsadex.bean.ProbabilityForecast
import fr.ixsadex.bean.ProbabilityRain
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.Ville
import fr.ixsadex.bean.WeatherForecast
import fr.ixsadex.bean.WindInformation
import fr.ixsadex.manager.CurrentManager
import fr.ixsadex.manager.ForecastV2Manager
import fr.ixsadex.manager.WarningDictionnaryManager
import fr.ixsadex.manager.WarningMaxColorDptV3Manager
import fr.ixsadex.util.LastCityViewHelper
import fr.ixsadex.util.WarningItem
import fr.ixsadex.util.afterOrEqual
import fr.ixsadex.util.dayIsSameAs
import fr.ixsadex.util.getPos
import fr.ixsadex.util.isMetropole
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class HourlyForecastViewModel : ViewModel() {
    /**
     * The fetchers read this field when they run rather than capturing it at launch. processData
     * dereferences it with !!, so updateCity must set it before any fetch.
     */
    private var city: Ville? = null

    /**
     * Receives one UpdatedData per completed fetch. postValue lets the coroutine publish without
     * switching to the main thread, and LiveData keeps only the latest value for late observers.
     */
    val event = MutableLiveData<HourlyEvent>()

    fun updateCity(city: Ville) {
        this.city = city
        getAllData()
    }

    /**
     * Kept so that a new updateCity cancels the running fetch before the previous city's results
     * are posted.
     */
    private var fetchJob: Job? = null

    private fun getAllData() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            // supervisorScope keeps a failure in one async from cancelling its siblings. Each
            // await below catches its exception and turns it into null.
            supervisorScope {
                // All four requests start here before any await, so they run concurrently. The
                // awaits only fix the order in which results are collected.
                val deferredCurrentForecast = async { getCurrentData() }
                val deferredHourlyForecast = async { getHourlyData() }
                val deferredVigilanceDictionnary = async { getVigilanceDictionnary() }
                val deferredMaxColor = async { getMaxColor() }

                // Only an explicit false skips the current data. A null city gives a null
                // isMetropole, which is not false, so the awaited value is used.
                val currentForecast = if (this@HourlyForecastViewModel.city?.isMetropole == false) {
                    null
                } else {
                    try {
                        deferredCurrentForecast.await()
                    } catch (e: Exception) {
                        null
                    }
                }

                val weatherForecast = try {
                    deferredHourlyForecast.await()
                } catch (e: Exception) {
                    null
                }

                val vigilanceDictionnary = try {
                    deferredVigilanceDictionnary.await()
                } catch (e: Exception) {
                    null
                }

                val maxColor = try {
                    deferredMaxColor.await()
                } catch (e: Exception) {
                    null
                }

                // Once a newer fetch cancels this one, the awaits throw CancellationException,
                // which the catches turn into null. This check is what stops those nulls from
                // being posted as data.
                if (isActive) processData(currentForecast, weatherForecast, vigilanceDictionnary, maxColor)
            }
        }
    }

    private suspend fun getCurrentData(): CurrentForecast? {
        // The value and error checks exclude each other, so the callback resumes the continuation
        // at most once.
        return suspendCoroutine { cont ->
            var latitude: Double? = city.getPos()?.lat
            var longitude: Double? = city.getPos()?.lon
            // Falls back on the last city viewed when the current one has no position
            if (latitude == null || longitude == null) {
                val lastCity = LastCityViewHelper.getLastCityViewed(MeteoFranceApplication.getContext())
                latitude = lastCity?.latitude?.toDoubleOrNull()
                longitude = lastCity?.longitude?.toDoubleOrNull()
            }
            if (latitude != null && longitude != null) {
                CurrentManager().getCurrent(latitude, longitude) {
                    if (it.value != null && it.error == null) {
                        cont.resume(it.value)
                    }

                    if (it.error != null && it.value == null) {
                        cont.resume(null)
                    }
                }
            } else {
                cont.resume(null)
            }
        }
    }

    private suspend fun getHourlyData(): WeatherForecast? {
        // Same resolution and fallback as getCurrentData, but the coordinates go to the hourly
        // forecast request.
        return suspendCoroutine { cont ->
            var latitude: Double? = city.getPos()?.lat
            var longitude: Double? = city.getPos()?.lon
            if (latitude == null || longitude == null) {
                val lastCity = LastCityViewHelper.getLastCityViewed(MeteoFranceApplication.getContext())
                latitude = lastCity?.latitude?.toDoubleOrNull()
                longitude = lastCity?.longitude?.toDoubleOrNull()
            }
            if (latitude != null && longitude != null) {
                ForecastV2Manager().getHourlyForecast(latitude, longitude) {
                    if (it.value != null && it.error == null) {
                        cont.resume(it.value)
                    }

                    if (it.error != null && it.value == null) {
                        cont.resume(null)
                    }
                }
            } else {
                cont.resume(null)
            }
        }
    }

    private suspend fun getVigilanceDictionnary(): VigilanceDictionnary? {
        return suspendCoroutine { cont ->
            if (city != null) {
                // Only the domainSup of the WarningItem built from the city is used to choose the
                // dictionary.
                WarningItem.getFromCity(city!!).let { quadruplet ->
                    WarningDictionnaryManager().getVigilanceDictionnary(quadruplet.domainSup) {
                        if (it.value != null && it.error == null) {
                            cont.resume(it.value)
                        }

                        if (it.error != null && it.value == null) {
                            cont.resume(null)
                        }
                    }
                }
            } else {
                cont.resume(null)
            }
        }
    }

    // Highest warning color of the department over today and tomorrow
    private suspend fun getMaxColor(): Int? {
        return suspendCoroutine { cont ->
            if (city != null) {
                // Only cities of type "france" go on to the department lookup. Every other type
                // resolves to null.
                if (city!!.type == "france") {
                    val dpt =
                        city!!.numDept
                    // This is launched in viewModelScope because the suspendCoroutine block cannot
                    // suspend. The two day requests therefore run one after the other inside it.
                    viewModelScope.launch {
                        val dptJ0 = getMaxColorDptJ0(dpt)
                        val dptJ1 = getMaxColorDptJ1(dpt)
                        // Example: J0 = 2 and J1 = 3 resumes 3. J0 = null and J1 = 2 resumes 2.
                        // Both null resumes null.
                        if (dptJ0 != null && dptJ1 != null) {
                            cont.resume(maxOf(dptJ0, dptJ1))
                        } else if (dptJ0 == null && dptJ1 != null) {
                            cont.resume(dptJ1)
                        } else if (dptJ1 == null && dptJ0 != null) {
                            cont.resume(dptJ0)
                        } else {
                            cont.resume(null)
                        }
                    }
                } else {
                    cont.resume(null)
                }
            } else {
                cont.resume(null)
            }
        }
    }

    /**
     * Requests the "J0" maximum colors for the department and reduces them to one value.
     */
    private suspend fun getMaxColorDptJ0(dpt: String): Int? {
        return suspendCoroutine { cont ->
                    WarningMaxColorDptV3Manager().getMaxColorDptV3(dpt, "J0") {
                        if (it.value != null && it.error == null) {
                            // Keeps the subdomains whose id is the department number or that
                            // number followed by "10", then takes the largest maxColorId. Example:
                            // dpt "75" keeps "75" and "7510". No match gives null through
                            // maxOrNull.
                            val maxColor = it.value?.subdomainsMaxColors?.filter {
                                it.domainId in listOf(
                                    dpt,
                                    "${dpt}10"
                                )
                            }?.map { it.maxColorId }?.maxOrNull()

                            cont.resume(maxColor)
                        }

                        if (it.error != null && it.value == null) {
                            cont.resume(null)
                        }
                    }

        }
    }

    /**
     * Same reduction as getMaxColorDptJ0, applied to the "J1" response.
     */
    private suspend fun getMaxColorDptJ1(dpt: String): Int? {
        return suspendCoroutine { cont ->
            WarningMaxColorDptV3Manager().getMaxColorDptV3(dpt, "J1") {
                if (it.value != null && it.error == null) {
                    val maxColor = it.value?.subdomainsMaxColors?.filter {
                        it.domainId in listOf(
                            dpt,
                            "${dpt}10"
                        )
                    }?.map { it.maxColorId }?.maxOrNull()

                    cont.resume(maxColor)
                }

                if (it.error != null && it.value == null) {
                    cont.resume(null)
                }
            }

        }
    }

    /**
     * The hourly list is built first because the daily and probability lists are both derived from
     * it. The department sent with the event is read from city at this point.
     */
    private fun processData(currentForecast: CurrentForecast?, weatherForecast: WeatherForecast?, vigilanceDictionnary: VigilanceDictionnary?, maxColorId: Int?) {
        val forecasts = processWeatherData(currentForecast, weatherForecast)
        val dailyForecast = processDailyForecastData(forecasts, weatherForecast)
        val probabilityForecast = processProbaForecastData(forecasts, weatherForecast)
        event.postValue(
            HourlyEvent.UpdatedData(
                forecasts,
                dailyForecast,
                probabilityForecast,
                maxColorId,
                vigilanceDictionnary,
                city!!.numDept
            )
        )
    }

    private fun processDailyForecastData(hourlyForecast: List<Forecast>, weatherForecast: WeatherForecast?): List<DailyForecast?> {
        return if (weatherForecast != null) {
            // One daily entry is produced per hourly forecast, so hours of the same day repeat
            // that day's entry, null where the day is absent from dailyForecasts.
            hourlyForecast.map { forecast ->
                weatherForecast.dailyForecasts.firstOrNull { it.time.dayIsSameAs(forecast.time) }
            }
        } else {
            // With no hourly response the daily list is empty, even if a current-conditions entry
            // exists.
            emptyList()
        }
    }

    /**
     * Current conditions, when present, come first and are flagged current = true. Fields that the
     * current response lacks are left null, and the wind speed is rounded to an Int, so 12.5
     * becomes 13.
     */
    private fun processWeatherData(currentForecast: CurrentForecast?, weatherForecast: WeatherForecast?): List<Forecast> {
        val forecast = mutableListOf<Forecast>()

        if (currentForecast != null) {
            forecast.add(
                Forecast(
                    moment = null,
                    time = currentForecast.updatedOn,
                    temperature = currentForecast.temperature,
                    temperatureWindchill = null,
                    relativeHumidity = null,
                    pressureSea = null,
                    rainReports = null,
                    snowReports = null,
                    windInformation = WindInformation(
                        speed = currentForecast.wind.speed?.roundToInt(),
                        speedGust = null,
                        direction = currentForecast.wind.direction
                    ),
                    iso0 = null,
                    totalCloudCover = null,
                    weatherInfo = currentForecast.weather,
                    confidence = null,
                    current = true
                )
            )
        }

        if (weatherForecast != null) {
            // hourForecasts must not be empty here, since first() throws on an empty list.
            weatherForecast.hourForecasts?.let {
                // Keeps upcoming hours until midnight two days after the first forecast
                val lastMidnightCalendar =
                    (it.first().time.clone() as Calendar)
                        .apply {
                            add(Calendar.DAY_OF_MONTH, 2)
                            set(Calendar.HOUR_OF_DAY, 0)
                        }
                forecast.addAll(
                    it.filter {
                        // Now is taken in each hour's own time zone. Both bounds are strict, so an
                        // hour equal to now or to the bound is dropped.
                        it.time.after(Calendar.getInstance(it.time.timeZone)) && it.time.before(
                            lastMidnightCalendar
                        )
                    })
            }
        }

        return forecast
    }

    private fun processProbaForecastData(hourlyForecast: List<Forecast>, weatherForecast: WeatherForecast?): List<ProbabilityForecast> {
        return if (weatherForecast != null) {
           // For each hourly entry, takes the first report for which reportsTime afterOrEqual
           // forecast.time holds. Entries with no such report are dropped by mapNotNull, so this
           // list can be shorter than forecasts and its indices need not match them.
           hourlyForecast.mapNotNull { forecast ->
                weatherForecast.probabilityForecasts.firstOrNull { it.reportsTime afterOrEqual forecast.time }?.let {
                    // The copy keeps only the rain probability whose hour is Hour.THREE. If there
                    // is none, the list is empty.
                    it.copy(
                        rainProbabilities = listOfNotNull(it.rainProbabilities.firstOrNull { it.hour == Hour.THREE })
                    )
                }
            }
        } else {
            emptyList()
        }
    }

    sealed class HourlyEvent() {
        /**
         * dailyForecast holds one entry per forecast, while probabilityForecast may hold fewer.
         * The optional fields are null whenever their request failed or was skipped.
         */
        data class UpdatedData(val forecasts: List<Forecast>,
                          val dailyForecast: List<DailyForecast?>,
                          val probabilityForecast: List<ProbabilityForecast>,
                          val maxColorId: Int?,
                          val dictionnaryVigilance: VigilanceDictionnary?,
                          val dpt: String?) : HourlyEvent()
    }
}

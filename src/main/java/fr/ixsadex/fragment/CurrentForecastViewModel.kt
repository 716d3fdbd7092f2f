/*
 * Loads three pieces of weather data for a chosen city at the same time and publishes them
 * together as one LiveData event: current conditions, a warning dictionary and a department's
 * highest warning color. updateCity stores the city and starts getAllData. Each fetch wraps a
 * callback-based manager in suspendCoroutine and resumes with null on error. A failed fetch
 * therefore leaves one null field instead of dropping the whole update.
 */
package fr.ixsadex.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.CurrentForecast
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.Ville
import fr.ixsadex.manager.CurrentManager
import fr.ixsadex.manager.WarningDictionnaryManager
import fr.ixsadex.manager.WarningMaxColorManager
import fr.ixsadex.util.LastCityViewHelper
import fr.ixsadex.util.Result
import fr.ixsadex.util.WarningItem
import fr.ixsadex.util.getPos

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class CurrentForecastViewModel : ViewModel() {

    /**
     * Posted from a background coroutine with postValue. Observers must handle null in any field
     * of UpdateData.
     */
    val event = MutableLiveData<CurrentEvent>()

    /**
     * Set only by updateCity before getAllData runs, so the fetches always see an initialised
     * city.
     */
    private lateinit var city: Ville

    private var fetchJob: Job? = null

    private fun getAllData() {
        // Cancelling the previous job stops results for an older city from being posted after a
        // newer city was chosen.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            // supervisorScope keeps a failure in one async child from cancelling the other two.
            // Each await has its own try/catch, so a thrown error only leaves that value null.
            supervisorScope {
                val currentOperation =
                    async { getCurrentData()}
                val dictionnaryVigilanceOperation =
                    async { getVigilanceDictionnary()}

                val maxColorVigilanceOperation =
                    async { getMaxColor()}

                var currentForecast: CurrentForecast? = null
                var dictionnaryVigilance: VigilanceDictionnary? = null
                var maxColorId: Int? = null

                try {
                    currentForecast = currentOperation.await()
                } catch (e: Exception) {}
                try {
                    dictionnaryVigilance = dictionnaryVigilanceOperation.await()
                } catch (e: Exception) {}
                try {
                    maxColorId = maxColorVigilanceOperation.await()
                } catch (e: Exception) {}

                // If a later updateCity cancelled this job, nothing is posted. This keeps a late
                // result for an old city from overwriting a newer one.
                if (isActive) event.postValue(
                    CurrentEvent.UpdateData(currentForecast = currentForecast,
                                         dictionnaryVigilance = dictionnaryVigilance,
                                         maxColorId = maxColorId,
                                         dpt = city.numDept))
            }
        }
    }

    /**
     * Uses the city's own position. If either coordinate is missing, it takes both from the last
     * viewed city, parsed from strings. Resumes with null when no usable pair remains.
     */
    private suspend fun getCurrentData(): CurrentForecast? = suspendCoroutine { continuation ->
        var latitude = city.getPos()?.lat
        var longitude = city.getPos()?.lon

        // Fall back to the coordinates of the last viewed city
        if (latitude == null || longitude == null) {
            LastCityViewHelper.getLastCityViewed(MeteoFranceApplication.context)?.let {
                latitude = it.latitude?.toDoubleOrNull()
                longitude = it.longitude?.toDoubleOrNull()
            }
        }
        latitude?.let {
            longitude?.let {
                // Resumes with the forecast on success. On error it resumes with null and discards
                // the error.
                CurrentManager().getCurrent(latitude!!, longitude!!) { result ->
                    if (result.value != null && result.error == null) {
                        continuation.resume(result.value)
                    }
                    if (result.error != null && result.value == null) {
                        result.error
                        continuation.resume(null)
                    }
                }
            } ?: kotlin.run {
                continuation.resume(null)
            }
        } ?: kotlin.run {
            continuation.resume(null)
        }
    }

    /**
     * Only cities whose type is "france" are looked up by department number. Any other type
     * resolves to null at once, without a request.
     */
    private suspend fun getMaxColor(): Int? = suspendCoroutine { continuation ->
        if (city.type == "france") {
            WarningMaxColorManager().getMaxColor(city.numDept) { result ->
                if (result.value != null && result.error == null) {
                    continuation.resume(result.value.maxColorId)
                }
                if (result.error != null && result.value == null) {
                    result.error
                    continuation.resume(null)
                }
            }
        }
        else {
            continuation.resume(null)
        }
    }

    private suspend fun getVigilanceDictionnary(): VigilanceDictionnary? = suspendCoroutine { continuation ->

        city?.let {
            // The WarningItem built from the city supplies domainSup, which selects the dictionary
            // to request.
            val warningItem = WarningItem.getFromCity(city!!)

            WarningDictionnaryManager().getVigilanceDictionnary(warningItem.domainSup) { result: Result<VigilanceDictionnary, Throwable> ->
                if (result.value != null && result.error == null) {
                    continuation.resume(result.value)
                }
                if (result.error != null && result.value == null) {
                    result.error
                    continuation.resume(null)
                }
            }
        } ?: kotlin.run {
            continuation.resume(null)
        }
    }

    /**
     * Each call restarts all three fetches for the given city.
     */
    fun updateCity(city: Ville) {
        this.city = city
        getAllData()
    }

    //Classes
    sealed class CurrentEvent {
        /**
         * dpt carries the city's department number, so observers can tell which department
         * maxColorId refers to.
         */
        data class UpdateData(val currentForecast: CurrentForecast?,
                              val dictionnaryVigilance: VigilanceDictionnary?,
                              val maxColorId: Int?,
                              val dpt: String?) : CurrentEvent()
    }

}

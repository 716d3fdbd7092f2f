/*
 * Fetches two lists of InfoSpe concurrently from two managers, merges them and posts the combined
 * list to observers as one InfoSpeReceived event. start launches both callback-based fetches
 * inside a supervisorScope, so one failing request does not cancel the other. A failed or null
 * fetch becomes an empty list before merging.
 */
package fr.ixsadex.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.ixsadex.manager.InfoSpeManager
import fr.ixsadex.manager.TechnicalInfoSpeManager
import fr.ixsadex.rest.wsft.model.InfoSpe
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class InfoSpeViewModel : ViewModel() {

    val event = MutableLiveData<InfoSpeEvent>()

    fun start() {
        getAllData()
    }

    private fun getAllData() {

        viewModelScope.launch {

            // supervisorScope stops a failing async child from cancelling its sibling or the outer
            // launch. The exception surfaces from await instead and is caught below.
            supervisorScope {
                val infoSpe = async { getInfoSpe() }

                val infoSpeTech = async { getTechnicalInfoSpe() }

                // A failed fetch yields null here, which processData turns into an empty list.
                val infoSpeResult = try {
                    infoSpe.await()
                } catch (e: Exception) {
                    null
                }

                val infoSpeTechResult = try {
                    infoSpeTech.await()
                } catch (e: Exception) {
                    null
                }

                processData(infoSpeResult, infoSpeTechResult)
            }
        }
    }

    fun processData(infos: List<InfoSpe>?, infosTech: List<InfoSpe>?) {
        val infoSpe = processInfoSpe(infos)
        val infoSpeTech = processInfoSpeTech(infosTech)

        // Entries are concatenated in order, general ones first and technical ones after; for
        // example, 3 entries plus a failed technical fetch gives 3.
        val allInfoSpe = infoSpe + infoSpeTech

        // postValue lets this run off the main thread; LiveData delivers the value on the main
        // thread.
        event.postValue(InfoSpeEvent.InfoSpeReceived(allInfoSpe))
    }

    private fun processInfoSpe(infos: List<InfoSpe>?): List<InfoSpe> {
        return infos ?: emptyList()
    }

    private fun processInfoSpeTech(infosTech: List<InfoSpe>?): List<InfoSpe> {
        return infosTech ?: emptyList()
    }

    /**
     * Turns the manager's callback into a suspending call: a value without an error resumes with
     * the list, and an error without a value resumes with null.
     */
    suspend fun getInfoSpe(): List<InfoSpe>? {
        return suspendCoroutine { cont ->
            InfoSpeManager().getInfoSpe { result ->
                if (result.value != null && result.error == null) cont.resume(result.value)
                if (result.error != null && result.value == null) cont.resume(null)
            }
        }
    }

    /**
     * Works the same way as getInfoSpe, but for the technical list.
     */
    suspend fun getTechnicalInfoSpe(): List<InfoSpe>? {
        return suspendCoroutine { cont ->
            TechnicalInfoSpeManager().getTechnicalInfoSpe { result ->
                if (result.value != null && result.error == null) cont.resume(result.value)
                if (result.error != null && result.value == null) cont.resume(null)
            }
        }
    }

    sealed class InfoSpeEvent {
        data class InfoSpeReceived(val infos: List<InfoSpe>) : InfoSpeEvent()
    }
}

/*
 * Loads two lists of InfoSpe at the same time, one from InfoSpeManager and one from
 * TechnicalInfoSpeManager, and publishes them together as one InfoSpeReceived event. start
 * launches the work in viewModelScope, where each callback call is wrapped as a suspend function.
 * A failure or error result becomes an empty list. The lateinit fields are set only in
 * processData, so reading them before the event arrives throws.
 */
package fr.ixsadex.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.ixsadex.manager.InfoSpeManager
import fr.ixsadex.manager.TechnicalInfoSpeManager
import fr.ixsadex.rest.wsft.model.InfoSpe
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class SearchFragmentViewModel : ViewModel() {

    lateinit var listInfoSpe: List<InfoSpe>
    lateinit var listInfoSpeTech: List<InfoSpe>

    val event = MutableLiveData<InfoSpeEvent>()

    sealed class InfoSpeEvent {
        data class InfoSpeReceived(val infos: List<InfoSpe>, val technicalInfo: List<InfoSpe>): InfoSpeEvent()
    }

    fun start() {
        getAllData()
    }

    private fun getAllData() {
        viewModelScope.launch {
            // supervisorScope keeps a failure in one async from cancelling the other, so each
            // await can be caught on its own.
            supervisorScope {
                val infoSpeDeferred = async { getInfoSpe() }
                val infoSpeTechDeferred = async { getTechnicalInfoSpe() }
                val infoSpeList = try {
                    infoSpeDeferred.await()
                } catch (ex: Exception) {
                    null
                }
                val infoSpeTechList = try {
                    infoSpeTechDeferred.await()
                } catch (ex: Exception) {
                    null
                }
                processData(infoSpeList, infoSpeTechList)
            }
        }
    }

    private fun processData(infos: List<InfoSpe>?, infosTech: List<InfoSpe>?) {
        listInfoSpe = processInfoSpe(infos)
        listInfoSpeTech = processInfoSpeTech(infosTech)
        val dataToSend = InfoSpeEvent.InfoSpeReceived(listInfoSpe, listInfoSpeTech)
        // postValue can be called from any thread, and observers receive the value on the main
        // thread.
        event.postValue(dataToSend)
    }

    private fun processInfoSpe(infos: List<InfoSpe>?): List<InfoSpe> {
        return infos ?: emptyList()
    }

    private fun processInfoSpeTech(infosTech: List<InfoSpe>?): List<InfoSpe> {
        return infosTech ?: emptyList()
    }

    /**
     * Resumes with the list when only value is set, or with null when only error is set.
     * processData later turns that null into an empty list.
     */
    private suspend fun getInfoSpe(): List<InfoSpe>? = suspendCoroutine { cont ->
        InfoSpeManager().getInfoSpe { infoSpe ->
            if (infoSpe.value != null && infoSpe.error == null) {
                cont.resume(infoSpe.value)
            }
            if (infoSpe.error != null && infoSpe.value == null) {
                cont.resume(null)
            }
        }
    }

    private suspend fun getTechnicalInfoSpe(): List<InfoSpe>? = suspendCoroutine { cont ->
        TechnicalInfoSpeManager().getTechnicalInfoSpe { infoSpe ->
            if (infoSpe.value != null && infoSpe.error == null) {
                cont.resume(infoSpe.value)
            }
            if (infoSpe.error != null && infoSpe.value == null) {
                cont.resume(null)
            }
        }
    }
}

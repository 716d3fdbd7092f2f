package fr.ixsadex.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.ixsadex.bean.BraPlus
import fr.ixsadex.manager.BraPlusManager
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MountainBulletinViewModel : ViewModel() {

    /**
     * Observers get one BraPlusAvailable per start call, and a failed fetch shows up as an empty
     * list rather than an error event.
     */
    val event: MutableLiveData<MountainEvent> = MutableLiveData()

    fun start(domain: String) {
        viewModelScope.launch {
            supervisorScope {
                // supervisorScope stops a failure in this async child from cancelling the scope,
                // so the catch below can turn it into an empty list.
                val bulletinDeferred = async { getBraPlus(domain) }

                val bulletins = try {
                    bulletinDeferred.await()
                } catch (e: Exception) {
                    emptyList()
                }

                // postValue hands the value over to the main thread.
                event.postValue(MountainEvent.BraPlusAvailable(bulletins))
            }
        }
    }

    private suspend fun getBraPlus(domain: String): List<BraPlus> = suspendCoroutine { continuation ->
        BraPlusManager().getBraPlus(domain) {

            // Resumes with the bulletins only when a value arrived with no error.
            it.value?.let { bulletins ->
                if (it.error == null) {
                    continuation.resume(bulletins)
                }
            }

            // An error with no value resumes with an empty list, so start still posts an event.
            it.error?.let { _ ->
                if (it.value == null) {
                    continuation.resume(emptyList())
                }
            }
        }
    }

    sealed class MountainEvent {
        data class BraPlusAvailable(val bulletins: List<BraPlus>) : MountainEvent()
    }
}

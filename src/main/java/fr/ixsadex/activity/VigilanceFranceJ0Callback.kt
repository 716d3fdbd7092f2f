/*
 * Bridges a WSFTWarningMaxColor result into a coroutine, resuming the continuation with the color
 * on success or with null on error.
 */
package fr.ixsadex.activity

import fr.ixsadex.rest.wsft.model.WSFTWarningMaxColor
import fr.ixsadex.util.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class VigilanceFranceJ0Callback(
    private val continuation: Continuation<WSFTWarningMaxColor?>,
) : Function1<Result<WSFTWarningMaxColor, Throwable>, Unit> {

    override fun invoke(result: Result<WSFTWarningMaxColor, Throwable>) {
        if (result.value != null && result.error == null) {
            continuation.resume(result.value!!)
        }
        // an error resumes with no value
        if (result.error != null && result.value == null) {
            continuation.resume(null)
        }
    }

}

/**
 * Passes this result to a new callback bound to the given continuation.
 */
fun Result<WSFTWarningMaxColor, Throwable>.vigilanceFranceCallback(continuation: Continuation<WSFTWarningMaxColor?>) = VigilanceFranceJ0Callback(continuation)(this)

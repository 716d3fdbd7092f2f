/*
 * Resumes a suspended coroutine with the max color id of a France warning result, or with null
 * when only an error is set.
 */
package fr.ixsadex.activity

import fr.ixsadex.rest.wsft.model.WSFTWarningMaxColor
import fr.ixsadex.util.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class MaxColorJ0Callback(
    private val continuation: Continuation<Int?>
) : Function1<Result<WSFTWarningMaxColor, Throwable>, Unit> {

    /**
     * If both or neither of value and error are set, the continuation is not resumed.
     */
    override fun invoke(result: Result<WSFTWarningMaxColor, Throwable>) {
        if (result.value != null && result.error == null) {
            continuation.resume(result.value!!.maxColorId)
        }
        if (result.error != null && result.value == null) {
            continuation.resume(null)
        }
    }
}

fun Result<WSFTWarningMaxColor, Throwable>.maxColorFranceCallback(continuation: Continuation<Int?>) = MaxColorJ0Callback(continuation)(this)

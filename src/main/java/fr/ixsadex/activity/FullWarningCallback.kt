/*
 * Resumes a suspended coroutine from a warnings result: with the value when only it is set, with
 * null when only an error is set, and otherwise not at all.
 */
package fr.ixsadex.activity

import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.util.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FullWarningCallback(
    private val continuation: Continuation<AllVigilances?>
) : (Result<AllVigilances, Throwable>) -> Unit {

    override fun invoke(result: Result<AllVigilances, Throwable>) {
        if (result.value != null && result.error == null) {
            continuation.resume(result.value!!)
        }
        if (result.error != null && result.value == null) {
            continuation.resume(null)
        }
    }
}

/**
 * Applies a new callback to the receiver immediately.
 */
fun Result<AllVigilances, Throwable>.fullWarningCallback(continuation: Continuation<AllVigilances?>) = FullWarningCallback(continuation)(this)

/*
 * Turns a callback-delivered vigilance dictionary result into a coroutine resumption: success
 * resumes with the value and an error resumes with null, so the waiting caller never receives an
 * exception.
 */
package fr.ixsadex.activity

import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.util.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class VigilanceDictionnaryCallback(
    private val continuation: Continuation<VigilanceDictionnary?>,
) : Function1<Result<VigilanceDictionnary, Throwable>, Unit> {

    override fun invoke(result: Result<VigilanceDictionnary, Throwable>) {
        // A result with both or neither of value and error set matches no branch and resumes
        // nothing.
        if (result.value != null && result.error == null) {
            continuation.resume(result.value!!)
        }
        // an error resumes with no value
        if (result.error != null && result.value == null) {
            continuation.resume(null)
        }
    }
}

fun Result<VigilanceDictionnary, Throwable>.vigilanceDictionnaryCallback(continuation: Continuation<VigilanceDictionnary?>) = VigilanceDictionnaryCallback(continuation)(this)

/*
 * Turns callback-style APIs into suspending calls and starts coroutines on the main thread.
 * awaitCallback passes the block a Callback, and the first onComplete resumes the waiting
 * coroutine with its value.
 */
package fr.ixsadex.util

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

suspend inline fun <T> awaitCallback(crossinline block: (Callback<T>) -> Unit) = suspendCancellableCoroutine<T> { cont ->
    var resumed = false // Just for safety
    block(object : Callback<T> {
        override fun onComplete(o: T) {
            // Later onComplete calls are ignored, because resuming the same continuation twice
            // throws.
            if (!resumed) {
                cont.resume(o)
                resumed = true
            }
        }
    })
}

/**
 * GlobalScope ties the job to no lifecycle, so it runs until it finishes or the returned Job is
 * cancelled.
 */
fun launchMain(block: suspend CoroutineScope.() -> Unit) = GlobalScope.launch(Dispatchers.Main, block = block)

/**
 * Resumes the continuation with [value] only while it is still active.
 */
inline fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    if (this.isActive) {
        resume(value)
    }
}

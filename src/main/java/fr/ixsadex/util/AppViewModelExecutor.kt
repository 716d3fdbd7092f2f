/*
 * Implements ViewModelExecutor by handing each block straight to launchMain, adding no scope or
 * error handling.
 */
package fr.ixsadex.util

import kotlinx.coroutines.CoroutineScope

/**
 * Runs each block on the main thread, so it can set LiveData values directly.
 */
class AppViewModelExecutor : ViewModelExecutor {

    override fun async(block: suspend CoroutineScope.() -> Unit) {
        launchMain(block)
    }
}

/*
 * Declares one hook that runs a suspend block in a coroutine scope.
 */
package fr.ixsadex.util

import kotlinx.coroutines.CoroutineScope

interface ViewModelExecutor {

    fun async(block: suspend CoroutineScope.() -> Unit)

}

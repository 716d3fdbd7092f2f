/*
 * Contract for topic subscription that reports success asynchronously through the done callback.
 */
package fr.ixsadex.messenging

interface Subscriber {
    fun subscribe(topic: String, done: ((Boolean) -> Unit))
    fun unsubscribe(topic: String, done: ((Boolean) -> Unit))
}

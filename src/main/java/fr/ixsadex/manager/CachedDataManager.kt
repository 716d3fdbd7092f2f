package fr.ixsadex.manager

import fr.ixsadex.cache.Cache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.util.Result

/**
 * Serves K from the cache while it is fresh, otherwise from the remote source, and maps it to V.
 */
abstract class CachedDataManager<K, V>(
    private val mapper: Mapper<K, V>,
    private val cache: Cache<K>
) {
    /**
     * Holds the callback being served. A remote reply restores the callback of the getData call
     * that started it before delivering.
     */
    private var callback: (Result<V, Throwable>) -> Unit = {}
    protected abstract fun getRemoteData(callback: (Result<K, Throwable>) -> Unit)
    protected abstract val cacheDuration: Long
    protected abstract val requestId: String

    private fun getCachedResponse(): K? {
        val age = cache.getObjectAge(requestId)
        // An age of 0 or less, or above cacheDuration, counts as a miss. For example, with
        // cacheDuration 60000 an age of 60001 triggers a remote fetch.
        return if (age in 1..cacheDuration) cache.getObject(requestId) else null
    }

    private fun setCachedResponse(value: K?, key: String) {
        value?.let { cache.storeObject(it, key) }
    }

    /**
     * Si possible extrait de cache , sinon de la source de donnée distante
     * Dans le cas ou on va chercher une info dans la source de donnée distante on la stocke dans le cache (cachedResponse)
     * Enfin dans tout les cas on renvoie la réponse
     */
    protected fun getData(callback: (Result<V, Throwable>) -> Unit) {
        this.callback = callback

        getDataSource { dataToMap ->
            mapData(
                dataToMap
            ) {
                success(
                    it
                )
            }
        }
    }

    private fun getDataSource(then: (K?) -> Unit) {
        if (getCachedResponse() != null) {
            then(getCachedResponse())
        } else {
            val requestCallback = callback
            val key = requestId
            getRemoteData { result ->
                callback = requestCallback
                if (result.error != null && result.value == null)
                    failure(result.error)
                if (result.value != null && result.error == null) {
                    val value = result.value
                    // Mapping and delivery happen before storing, so the raw response is cached
                    // even if mapping fails.
                    then(value)
                    setCachedResponse(value, key)
                }
            }
        }
    }

    private fun mapData(dataToMap: K?, then: (V) -> Unit) {
        // Null data produces no callback at all.
        dataToMap?.let {
            val mappedData: V
            try {
                mappedData = mapper.map(it)
            } catch (e: Exception) {
                failure(e)
                // Returning here keeps success from running after a mapping failure.
                return
            }
            then(mappedData)
        }
    }

    private fun failure(t: Throwable) {
        callback(Result(error = t))
    }

    internal fun success(value: V) {
        callback(Result(value))
    }
}

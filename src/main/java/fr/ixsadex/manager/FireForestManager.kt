/*
 * Fetches forest fire data as a list of FireForestResponse through RetrofitCachedDataManager, and
 * the mapper turns that list into a single FireForest. The manager takes no parameters and keeps
 * no request state, so every call shares the fixed key fire-forest. getRemoteData uses the
 * clientGDSS service rather than the default client.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.FireForestMapper
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.rest.model.FireForestResponse
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.FireForest
import fr.ixsadex.util.Result
import java.io.File
import kotlin.reflect.jvm.jvmName

class FireForestManager(
    mapper: Mapper<List<FireForestResponse>, FireForest> = FireForestMapper(),
    cache: Cache<List<FireForestResponse>> =
        FileCache(
            File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").also {
                it.mkdir()
            },
            object : TypeToken<List<FireForestResponse>>() {}.type,
            List::class.simpleName ?: List::class.qualifiedName
            ?: List::class.jvmName
        ),
    private val rpcacheApiService: WSFTApiService = WSFTApiService.clientGDSS
) :
    RetrofitCachedDataManager<List<FireForestResponse>, FireForest>(mapper, cache) {

    override val requestId: String
        get() = "fire-forest"

    override val cacheDuration: Long
        get() = 5 * 60 * 1000

    fun getFireForest(callback: (Result<FireForest, Throwable>) -> Unit) {
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<List<FireForestResponse>, Throwable>) -> Unit) {
        rpcacheApiService.getFireForest().enqueue(callback.toRetroFitCallback())
    }

}

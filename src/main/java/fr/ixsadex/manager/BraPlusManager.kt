/*
 * Fetches BraPlusResponse entries for one domain from the WSFT clientGDSS service, maps them to a
 * list of BraPlus, and caches each domain's list for one minute. getBraPlus stores the domain in a
 * field before calling getData, because the cache key and the remote call both read that field
 * later.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.BraPlus
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.BraPlusMapper
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.BraPlusResponse
import fr.ixsadex.util.Result
import java.io.File
import kotlin.reflect.jvm.jvmName

class BraPlusManager(
    mapper: Mapper<List<BraPlusResponse>, List<BraPlus>> = BraPlusMapper(),
    cache: Cache<List<BraPlusResponse>> = FileCache(
        File(MeteoFranceApplication.context.cacheDir, "WSFT-cache").apply { mkdir() },
        object : TypeToken<List<BraPlusResponse>>() {}.type,
        List::class.simpleName ?: List::class.qualifiedName ?: List::class.jvmName
    ),
    private val rpcacheApiService: WSFTApiService = WSFTApiService.clientGDSS
) : RetrofitCachedDataManager<List<BraPlusResponse>, List<BraPlus>>(
    mapper,
    cache
) {
    // Because this is lateinit, reading requestId or calling getRemoteData before any getBraPlus
    // call throws UninitializedPropertyAccessException.
    private lateinit var domain: String

    fun getBraPlus(domain: String, callback: (Result<List<BraPlus>, Throwable>) -> Unit) {
        this.domain = domain
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<List<BraPlusResponse>, Throwable>) -> Unit) =
        rpcacheApiService.getBraPlus(domain).enqueue(toRetroFitCallback(callback))

    override val cacheDuration: Long = 1 * 60 * 1000
    // Computed on each read, so lookups follow the last domain set. The base class captures the
    // key when the request starts, so each reply is stored under the domain it was fetched for.
    override val requestId: String
        get() = "domain-$domain"
}

/*
 * Retrieves every warning for a domain from the WSFT client, caching the raw WSFTWarningFull and
 * mapping it to AllVigilances. getFullWarning sets the domain before calling getData, because
 * requestId and getRemoteData both use it.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.WarningFullMapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTWarningFull
import fr.ixsadex.util.Result

import java.io.File

import kotlin.reflect.jvm.jvmName

class WarningFullManager(
    mapper: Mapper<WSFTWarningFull, AllVigilances> = WarningFullMapper(),
    cache: Cache<WSFTWarningFull> = FileCache(
        File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").apply { mkdir() },
        object : TypeToken<WSFTWarningFull>() {}.type,
        (WSFTWarningFull::class.simpleName
            ?: WSFTWarningFull::class.qualifiedName
            ?: WSFTWarningFull::class.jvmName)
    ),
    private val wsftApi: WSFTApiService = WSFTApiService.client
) : RetrofitCachedDataManager<WSFTWarningFull, AllVigilances>(mapper, cache) {

    private lateinit var domain: String

    // With domain "X" the key is "domain-X", the same format the dictionary manager uses. The two
    // managers pass different class names to FileCache.
    override val requestId: String
        get() = "domain-$domain"

    override val cacheDuration: Long
        get() = 0

    fun getFullWarning(domain: String, callback: (Result<AllVigilances, Throwable>) -> Unit) {
        this.domain = domain
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTWarningFull, Throwable>) -> Unit) {
        // Non-2xx responses reach the callback as an IOException built by toRetroFitCallback.
        wsftApi.getFullWarning(domain).enqueue(toRetroFitCallback(callback))
    }
}

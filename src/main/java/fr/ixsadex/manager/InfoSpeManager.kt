/*
 * Retrieves the special information from the WSFT API as an InfoSpeResponse and caches it in the
 * shared WSFT-cache directory. It then maps the response to a list of InfoSpe through
 * InfoSpeMapper. getInfoSpe only delegates to getData, and getRemoteData supplies the network
 * fetch.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.InfoSpeMapper
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.rest.model.InfoSpeResponse
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.InfoSpe
import fr.ixsadex.util.Result

import java.io.File

import kotlin.reflect.jvm.jvmName

class InfoSpeManager(
        mapper: Mapper<InfoSpeResponse, List<InfoSpe>> = InfoSpeMapper(),
        cache: Cache<InfoSpeResponse> = FileCache(
                cacheDir = File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").apply { mkdir() },
                type = object : TypeToken<InfoSpeResponse>() {}.type,
                className = InfoSpeResponse::class.simpleName ?: InfoSpeResponse::class.qualifiedName ?: InfoSpeResponse::class.jvmName),
        private val wsftApiService: WSFTApiService = WSFTApiService.client) : RetrofitCachedDataManager<InfoSpeResponse, List<InfoSpe>>(mapper, cache) {

    fun getInfoSpe(callback: (Result<List<InfoSpe>, Throwable>) -> Unit) {
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<InfoSpeResponse, Throwable>) -> Unit) {
        // enqueue runs the call asynchronously and reports through the callback adapted by
        // toRetroFitCallback.
        wsftApiService.getInfoSpe().enqueue(toRetroFitCallback(callback))
    }

    override val cacheDuration: Long get() = 1000L * 60 * 5 // 5 min

    // A fixed key, since the request takes no parameters.
    override val requestId: String get() = "info-spe"
}

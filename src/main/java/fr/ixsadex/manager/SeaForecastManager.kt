/*
 * Loads the marine bulletins from the WSFT client, caching the raw WSFTSeaForecast and mapping it
 * to a list of BulletinMarine. It keeps no per-request state, unlike the coordinate and domain
 * managers. As a result, requestId is a constant and getSeaReports simply forwards to getData.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.BulletinMarine
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.SeaForecastMapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTSeaForecast
import fr.ixsadex.util.Result

import java.io.File

import kotlin.reflect.jvm.jvmName

class SeaForecastManager(
    mapper: Mapper<WSFTSeaForecast, List<BulletinMarine>> = SeaForecastMapper(),
    cache: Cache<WSFTSeaForecast> = FileCache(
        File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").apply { mkdir() },
        object : TypeToken<WSFTSeaForecast>() {}.type,
        WSFTSeaForecast::class.simpleName ?: WSFTSeaForecast::class.qualifiedName ?: WSFTSeaForecast::class.jvmName
    ),
    private val api: WSFTApiService = WSFTApiService.client
) : RetrofitCachedDataManager<WSFTSeaForecast, List<BulletinMarine>>(mapper, cache) {

    fun getSeaReports(callback: (Result<List<BulletinMarine>, Throwable>) -> Unit) {
        getData(callback)
    }

    override fun getRemoteData(callback: (result: Result<WSFTSeaForecast, Throwable>) -> Unit) {
        api.getSeaForecasts().enqueue(toRetroFitCallback(callback))
    }

    override val cacheDuration: Long
        get() = 1000 * 60 * 5L
    override val requestId: String
        get() = "sea-reports"
}

/*
 * Fetches rain data for a coordinate pair through the WSFT client and returns it mapped to
 * PluieResult via the inherited getData flow. getRain stores the rounded coordinates before
 * calling getData, because requestId and getRemoteData both read those fields later.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.PluieResult
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.RainMapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTRain
import fr.ixsadex.util.Result
import fr.ixsadex.util.roundTo2Decimal

import java.io.File

import kotlin.reflect.jvm.jvmName

class RainManager(
    mapper: Mapper<WSFTRain, PluieResult> = RainMapper(),
    cache: Cache<WSFTRain> = FileCache(
        File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").apply { mkdir() },
        object : TypeToken<WSFTRain>() {}.type,
        (WSFTRain::class.simpleName ?: WSFTRain::class.qualifiedName ?: WSFTRain::class.jvmName)
    ),
    private val wsftApi: WSFTApiService = WSFTApiService.client
) : RetrofitCachedDataManager<WSFTRain, PluieResult>(mapper, cache) {

    // Both hold 0.0 until getRain sets them, and requestId and the remote call share them.
    private var lat: Double = 0.0
    private var lon: Double = 0.0

    // 1000 * 60L evaluates to 60000, and the L suffix keeps the product a Long.
    override val cacheDuration: Long
        get() = 1000 * 60L

    override val requestId: String
        get() = "lat-${lat.roundTo2Decimal()}-lon-${lon.roundTo2Decimal()}"

    fun getRain(lat: Double, lon: Double, callback: (Result<PluieResult, Throwable>) -> Unit) {
        this.lat = lat.roundTo2Decimal()
        this.lon = lon.roundTo2Decimal()
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTRain, Throwable>) -> Unit) {
        wsftApi.getRain(lat = lat, lon = lon).enqueue(toRetroFitCallback(callback))
    }
}

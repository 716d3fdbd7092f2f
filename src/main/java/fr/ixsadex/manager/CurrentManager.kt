/*
 * Gets the current forecast for a coordinate pair from the WSFT client, maps it to
 * CurrentForecast, and caches each reply under a key built from the coordinates. getCurrent passes
 * both coordinates through roundTo2Decimal and stores them in fields before calling getData.
 * requestId and getRemoteData then read those same fields, so the cache key and the request use
 * the same stored values.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.CurrentForecast
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.CurrentMapper
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTCurrent
import fr.ixsadex.util.Result
import fr.ixsadex.util.roundTo2Decimal
import java.io.File
import kotlin.reflect.jvm.jvmName

class CurrentManager(
    mapper: Mapper<WSFTCurrent, CurrentForecast> = CurrentMapper(),
    cache: Cache<WSFTCurrent> = FileCache(
        File(MeteoFranceApplication.context.cacheDir, "WSFT-cache").apply { mkdir() },
        object : TypeToken<WSFTCurrent>() {}.type,
        WSFTCurrent::class.simpleName ?: WSFTCurrent::class.qualifiedName ?: WSFTCurrent::class.jvmName
    ),
    private val wsftApi: WSFTApiService = WSFTApiService.client
) : RetrofitCachedDataManager<WSFTCurrent, CurrentForecast>(
    mapper,
    cache
) {
    private var lat: Double = 0.0
    private var lon: Double = 0.0

    fun getCurrent(lat: Double, lon: Double, callback: (Result<CurrentForecast, Throwable>) -> Unit) {
        this.lat = lat.roundTo2Decimal()
        this.lon = lon.roundTo2Decimal()
        getData(callback)
    }

    // Distinct stored coordinate pairs get distinct cache entries. A later call that yields the
    // same pair reuses the reply while it is within the five-minute bound.
    override val requestId: String
        get() = "lat-${lat.roundTo2Decimal()}-lon-${lon.roundTo2Decimal()}"

    override fun getRemoteData(callback: (Result<WSFTCurrent, Throwable>) -> Unit) {
        // The request uses the stored lat and lon rather than the caller's raw values.
        wsftApi.getCurrent(lat, lon).enqueue(toRetroFitCallback(callback))
    }

    // The current forecast is only fetched every 5 min
    override val cacheDuration: Long = 5 * 60 * 1000
}

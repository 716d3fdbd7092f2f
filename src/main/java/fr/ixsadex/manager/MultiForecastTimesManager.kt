/*
 * Fetches the forecast time steps available for a set of coordinates from WSFT, and maps the raw
 * WSFTMultiForecastTimes into a list of MultiForecastStep. The caller's coordinates are formatted
 * with coordWSFTFormat and kept in the coords field. Both requestId and getRemoteData read that
 * field after getData is called, so a request uses the last coordinates stored.
 * awaitMultiForecastTimes offers the same request as a suspending call.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapforecast.MultiForecastStep
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.MultiForecastTimesMapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTMultiForecastTimes
import fr.ixsadex.util.Result
import fr.ixsadex.util.awaitCallback
import fr.ixsadex.util.coordWSFTFormat
import java.io.File
import kotlin.reflect.jvm.jvmName

class MultiForecastTimesManager(
    mapper: Mapper<WSFTMultiForecastTimes, List<MultiForecastStep>> = MultiForecastTimesMapper(),
    cache: Cache<WSFTMultiForecastTimes> = FileCache(
        File(
            MeteoFranceApplication.getContext().cacheDir,
            "WSFT-cache"
        ).apply {
            mkdir()
        },
        object : TypeToken<WSFTMultiForecastTimes>() {}.type,
        WSFTMultiForecastTimes::class.simpleName
            ?: WSFTMultiForecastTimes::class.qualifiedName
            ?: WSFTMultiForecastTimes::class.jvmName
    ),
    private val wsftApi: WSFTApiService = WSFTApiService.client
) : RetrofitCachedDataManager<WSFTMultiForecastTimes, List<MultiForecastStep>>(
    mapper,
    cache
) {
    override val cacheDuration: Long
        get() = 5 * 60 * 1000L

    // Empty until getMultiForecastTimes runs; the cache key and the remote call both depend on it.
    private var coords: String = ""

    override val requestId: String
        get() = "coord-$coords}"

    suspend fun awaitMultiForecastTimes(
        coords: List<Pair<Double, Double>>
    ): Result<List<MultiForecastStep>, Throwable> = awaitCallback { callback ->
        getMultiForecastTimes(
            coords = coords
        ) {
            // Hands the result to the callback supplied by awaitCallback, whose value this
            // function returns.
            callback.onComplete(it)
        }
    }

    fun getMultiForecastTimes(
        coords: List<Pair<Double, Double>>,
        callback: (Result<List<MultiForecastStep>, Throwable>) -> Unit
    ) {
        this.coords = coords.coordWSFTFormat()
        getData(callback)
    }

    // Its type parameter shows it receives the raw WSFTMultiForecastTimes, while the callback of
    // getMultiForecastTimes gets List<MultiForecastStep>.
    override fun getRemoteData(callback: (Result<WSFTMultiForecastTimes, Throwable>) -> Unit) {
        wsftApi.getMultiForceastTimes(this.coords).enqueue(callback.toRetroFitCallback())
    }
}

/*
 * Fetches forecasts for several coordinates at one time through the WSFT service, and keeps the
 * results in a file cache under the app's WSFT-cache directory. getMultiForecast stores the
 * formatted coordinates and the timestamp in fields, then calls the inherited getData.
 * getRemoteData and requestId read those fields back, so the fields must be set before getData
 * runs. awaitMultiForecast wraps the callback form so coroutine callers can use the same request.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.MultiForecastMapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTForecast
import fr.ixsadex.util.Result
import fr.ixsadex.util.awaitCallback
import fr.ixsadex.util.coordWSFTFormat
import java.io.File
import kotlin.reflect.jvm.jvmName

class MultiForecastManager(
    mapper: Mapper<List<WSFTForecast>, List<WSFTForecast>> = MultiForecastMapper(),
    cache: Cache<List<WSFTForecast>> = FileCache(
        File(
            MeteoFranceApplication.getContext().cacheDir,
            "WSFT-cache"
        ).apply {
            /**
             * The return value of mkdir is ignored, so a directory that already exists does not
             * stop the cache from being built.
             */
            mkdir()
        },
        object : TypeToken<List<WSFTForecast>>() {}.type,
        List::class.simpleName ?: List::class.qualifiedName ?: List::class.jvmName
    ),
    private val wsftApi: WSFTApiService = WSFTApiService.client
) : RetrofitCachedDataManager<List<WSFTForecast>, List<WSFTForecast>>(mapper, cache) {

    // 5 * 60 * 1000 gives 300000, which is five minutes when read as milliseconds.
    override val cacheDuration: Long
        get() = 5 * 60 * 1000L

    // Built from the stored coords and timestamp, so each distinct pair of request parameters gets
    // its own key.
    override val requestId: String
        get() = "coord-$coords-timestamp-$timestamp}"

    private var coords: String = ""
    private var timestamp: Long = 0

    suspend fun awaitMultiForecast(
        coords: List<Pair<Double, Double>>,
        time: Long
    ): Result<List<WSFTForecast>, Throwable> = awaitCallback { callback ->
        getMultiForecast(
            latLngs = coords,
            time = time
        ) {
            callback.onComplete(it)
        }
    }

    /**
     * Call WSFT to get the forecast for several coordinates
     *
     * @param latLngs list of coordinates, formatted with [coordWSFTFormat] for the request
     * @param time UTC epoch time
     * @param callback callback receiving the result
     */
    fun getMultiForecast(
        latLngs: List<Pair<Double, Double>>,
        time: Long,
        callback: (Result<List<WSFTForecast>, Throwable>) -> Unit
    ) {
        // Stored before getData because getRemoteData and requestId read these fields instead of
        // taking the values as parameters.
        this.timestamp = time
        this.coords = latLngs.coordWSFTFormat()
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<List<WSFTForecast>, Throwable>) -> Unit) {
        wsftApi.getMultiForecast(
            coords = coords,
            timestamp = timestamp
        ).enqueue(callback.toRetroFitCallback())
    }
}

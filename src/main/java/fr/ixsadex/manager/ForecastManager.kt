/*
 * Serves ForecastService's full forecast through RetrofitCachedDataManager. getFullForecast stores
 * the coordinates and runs the base getData. getRemoteData fetches a WSFTForecast, which the
 * mapper turns into a PrevisionFull. The coordinates are rounded with roundTo2Decimal before they
 * are stored, so the API request and the cache key both use the rounded values.
 */
package fr.ixsadex.manager

import fr.ixsadex.service.ForecastService
import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.PrevisionFull
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.ForecastMapper
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTForecast
import fr.ixsadex.util.Result
import fr.ixsadex.util.roundTo2Decimal
import java.io.File
import kotlin.reflect.jvm.jvmName

class ForecastManager(
    mapper: Mapper<WSFTForecast, PrevisionFull> = ForecastMapper(),
    cache: Cache<WSFTForecast> =
        FileCache(
            File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").also {
                it.mkdir()
            },
            object : TypeToken<WSFTForecast>() {}.type,
            WSFTForecast::class.simpleName ?: WSFTForecast::class.qualifiedName
                ?: WSFTForecast::class.jvmName
        ),
    private val wsftApi: WSFTApiService = WSFTApiService.client
) :
    RetrofitCachedDataManager<WSFTForecast, PrevisionFull>(mapper, cache), ForecastService {

    private var lat: Double = 0.0
    private var lon: Double = 0.0

    override val requestId: String
        get() = "lat-${lat.roundTo2Decimal()}-lon-${lon.roundTo2Decimal()}"

    // Unlike the other managers, this is a stored value rather than a getter; 5 * 60 * 1000 is
    // 300,000, which is five minutes if read as milliseconds.
    override val cacheDuration: Long = 5 * 60 * 1000

    override fun getFullForecast(
        lat: Double,
        lon: Double,
        callback: (Result<PrevisionFull, Throwable>) -> Unit
    ) {
        // Because of this rounding, requestId rounds an already rounded value.
        this.lat = lat.roundTo2Decimal()
        this.lon = lon.roundTo2Decimal()
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTForecast, Throwable>) -> Unit) {
        wsftApi.getForecast(lat, lon).enqueue(callback.toRetroFitCallback())
    }
}

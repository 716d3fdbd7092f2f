/*
 * Fetches ephemeris data for a coordinate pair through the base RetrofitCachedDataManager flow.
 * getEphemeride stores the coordinates, then hands off to the base class's getData. getRemoteData
 * supplies the network path, whose raw WSFTEphemeris the mapper converts. The stored lat and lon
 * are the state that links these steps, feeding both the request and the cache key.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.EphemerisData
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.EphemerideMapper
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTEphemeris
import fr.ixsadex.util.Result
import fr.ixsadex.util.roundTo2Decimal
import java.io.File
import kotlin.reflect.jvm.jvmName

class EphemerideManager(
    mapper: Mapper<WSFTEphemeris, EphemerisData> = EphemerideMapper(),
    cache: Cache<WSFTEphemeris> =
        FileCache(
            File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").also {
                /**
                 * Ensures the shared WSFT-cache directory exists; mkdir returns false when it
                 * already does, and that result is ignored.
                 */
                it.mkdir()
            },
            object : TypeToken<WSFTEphemeris>() {}.type,
            WSFTEphemeris::class.simpleName ?: WSFTEphemeris::class.qualifiedName
                ?: WSFTEphemeris::class.jvmName
        ),
    private val wsftApiService: WSFTApiService = WSFTApiService.client

) :
    RetrofitCachedDataManager<WSFTEphemeris, EphemerisData>(mapper, cache) {

    private var lat: Double = 0.0
    private var lon: Double = 0.0

    // Built from rounded coordinates, so points that round alike share one key, while
    // getRemoteData still sends the unrounded values.
    override val requestId: String
        get() = "lat-${lat.roundTo2Decimal()}-lon-${lon.roundTo2Decimal()}"

    override val cacheDuration: Long
        get() = 5 * 60 * 1000

    fun getEphemeride(lat: Double, lon: Double, callback: (Result<EphemerisData, Throwable>) -> Unit) {
        this.lat = lat
        this.lon = lon
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTEphemeris, Throwable>) -> Unit) {
        wsftApiService.getEphemeride(lat, lon).enqueue(callback.toRetroFitCallback())
    }

}

/*
 * Searches places by text query near a location through WSFT, converts City results into Ville
 * beans and caches them in the WSFT-cache directory. getPlaces stores the query and the location.
 * It rejects queries shorter than three characters with an error Result, and otherwise calls the
 * inherited getData. getRemoteData cancels any earlier in-flight call before enqueuing a new one,
 * so only the most recent search stays active.
 */
package fr.ixsadex.manager

import android.location.Location
import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.Ville
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.PlacesMapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.util.Result
import fr.ixsadex.util.roundTo2Decimal
import java.io.File
import kotlin.reflect.jvm.jvmName
import retrofit2.Call

class PlacesManager(
    mapper: Mapper<List<City>, List<Ville>> = PlacesMapper(),
    cache: Cache<List<City>> = FileCache(
        File(
            MeteoFranceApplication.getContext().cacheDir,
            "WSFT-cache"
        ).apply {
            mkdir()
        },
        object : TypeToken<List<City>>() {}.type,
        List::class.simpleName ?: List::class.qualifiedName ?: List::class.jvmName
    ),
    private val wsftApi: WSFTApiService = WSFTApiService.client
) : RetrofitCachedDataManager<List<City>, List<Ville>>(mapper, cache) {

    companion object {}

    override val cacheDuration: Long
        get() = 5 * 60 * 1000L

    // Falls back to fixed coordinates when no location is given
    private val lat
        get() = this.location?.latitude ?: 48.86
    private val lon
        get() = this.location?.longitude ?: 2.34

    private var query: String = ""
    private var location: Location? = null

    // The coordinates go through roundTo2Decimal, so locations that give the same rounded values
    // share one cache key for the same query.
    override val requestId: String
        get() = "city-query-$query-lat-${lat.roundTo2Decimal()}-lon-${lon.roundTo2Decimal()}"

    private var call: Call<List<City>>? = null

    fun getPlaces(
        query: String,
        location: Location?,
        callback: (Result<List<Ville>, Throwable>) -> Unit
    ) {
        this.query = query
        this.location = location

        // The fields are updated even when the query is rejected. A query like "pa", with length
        // 2, takes this branch and never reaches getData or the network.
        if (query.length < 3) {
            callback.invoke(
                Result(
                    error = IllegalArgumentException(
                        "Query must contains at leas 3 characters"
                    )
                )
            )
        } else {
            getData(callback)
        }
    }

    override fun getRemoteData(callback: (Result<List<City>, Throwable>) -> Unit) {
        // The previous Call is kept in the field so that it can be cancelled when a newer search
        // starts.
        this.call?.cancel()
        this.call = wsftApi.getPlaces(
            query = this.query,
            lat = this.lat,
            lon = this.lon
        )
        this.call?.enqueue(callback.toRetroFitCallback())
    }
}

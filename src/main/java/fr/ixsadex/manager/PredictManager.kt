/*
 * Loads prediction data for one latitude and longitude from WSFT, maps WSFTPredict into
 * PredictPagesBean and caches the raw responses in the WSFT-cache directory. getPredictInfo stores
 * the coordinates in fields before calling the inherited getData, and both requestId and
 * getRemoteData read those fields. getMockPredictInfo instead builds the same bean from a bundled
 * raw JSON resource, without touching the cache or the network.
 */
package fr.ixsadex.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.bean.PredictPagesBean
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.PredictMapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTPredict
import fr.ixsadex.util.Result
import fr.ixsadex.util.roundTo2Decimal
import java.io.File
import kotlin.reflect.jvm.jvmName

class PredictManager(
    mapper: Mapper<WSFTPredict, PredictPagesBean> = PredictMapper(),
    cache: Cache<WSFTPredict> =  FileCache(
        File(
            MeteoFranceApplication.getContext().cacheDir,
            "WSFT-cache"
        ).apply {
            mkdir()
        },
        object : TypeToken<WSFTPredict>() {}.type,
        WSFTPredict::class.simpleName ?: WSFTPredict::class.qualifiedName
        ?: WSFTPredict::class.jvmName
    ),
    private val wsftApi: WSFTApiService = WSFTApiService.client
) : RetrofitCachedDataManager<WSFTPredict, PredictPagesBean>(mapper, cache) {

    override val cacheDuration: Long
        get() = 5 * 60 * 1000L

    // Both stay 0.0 until getPredictInfo is called.
    private var lat: Double = 0.0
    private var lon: Double = 0.0

    // The key is built from the roundTo2Decimal values of the stored coordinates.
    override val requestId: String
        get() = "lat-${lat.roundTo2Decimal()}-lon-${lon.roundTo2Decimal()}"

    fun getPredictInfo(lat: Double, lon: Double, callback: (Result<PredictPagesBean, Throwable>) -> Unit) {
        this.lat = lat
        this.lon = lon
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTPredict, Throwable>) -> Unit) {
        wsftApi.getPredictInfo(this.lat, this.lon).enqueue(callback.toRetroFitCallback())
    }

    // For debug
    @Suppress("BlockingMethodInNonBlockingContext")
    fun getMockPredictInfo(): PredictPagesBean {
        // Reads the resource synchronously on the calling thread. It maps the result with a new
        // PredictMapper, not the mapper passed to the constructor.
        val inputStream = MeteoFranceApplication.getContext().resources.openRawResource(R.raw.predict_mock)
        val predictResponse = Gson().fromJson(inputStream.bufferedReader().use { it.readText() }, WSFTPredict::class.java)
        return PredictMapper().map(predictResponse)
    }
}

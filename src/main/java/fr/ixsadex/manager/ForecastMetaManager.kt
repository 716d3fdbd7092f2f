package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.MetaDataMapper
import fr.ixsadex.model.MetaDataWSFT
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTForecastMetaData
import fr.ixsadex.util.Result
import fr.ixsadex.util.roundTo2Decimal
import java.io.File
import kotlin.reflect.jvm.jvmName

class ForecastMetaManager(
    mapper: Mapper<WSFTForecastMetaData, MetaDataWSFT> = MetaDataMapper(),
    cache: Cache<WSFTForecastMetaData> =
        FileCache(
            File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").also {
                it.mkdir()
            },
            object : TypeToken<WSFTForecastMetaData>() {}.type,
            WSFTForecastMetaData::class.simpleName ?: WSFTForecastMetaData::class.qualifiedName
                ?: WSFTForecastMetaData::class.jvmName
        ),
    private val wsftApi: WSFTApiService = WSFTApiService.client
) :
    RetrofitCachedDataManager<WSFTForecastMetaData, MetaDataWSFT>(
        mapper,
        cache
    ) {

    private var lat: Double = 0.0
    private var lon: Double = 0.0

    private var inseep: String? = ""

    override val requestId: String
        get() = "lat-${lat.roundTo2Decimal()}-lon-${lon.roundTo2Decimal()}-id-$inseep"

    // Starts at 0 and can only be changed inside this class.
    override var cacheDuration = 0L
        private set

    fun getMetaData(
        lat: Double,
        lon: Double,
        callback: (Result<MetaDataWSFT, Throwable>) -> Unit
    ) {
        this.lat = lat.roundTo2Decimal()
        this.lon = lon.roundTo2Decimal()
        // A coordinate call asks by place, so an id from a previous call is dropped.
        inseep = ""
        getData(callback)
    }

    fun getMetaData(inseep: String?, callback: (Result<MetaDataWSFT, Throwable>) -> Unit) {
        // The request asks by this id; lat and lon keep their last values, which are 0.0 before
        // any coordinate call.
        this.inseep = inseep ?: ""
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTForecastMetaData, Throwable>) -> Unit) {
        // A non-empty inseep is sent as the place's id, which the server answers in place of the
        // coordinates.
        wsftApi.getForecastMetadata(lat, lon, inseep?.ifEmpty { null }).enqueue(callback.toRetroFitCallback())
    }
}

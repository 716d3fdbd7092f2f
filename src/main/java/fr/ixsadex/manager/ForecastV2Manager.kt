/*
 * Fetches a weather forecast either by coordinates or by an id and maps the WSFTForecastV2
 * response to a WeatherForecast, using the cached retrieval of RetrofitCachedDataManager. Each
 * public getter first sets the private request fields (request type, id, lat, lon, moments) and
 * then calls getData. requestId and getRemoteData both read those same fields, so the fields must
 * be set before getData. After a successful id request, the returned coordinates are stored, so
 * later requests for that id go out by lat/lon instead.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.WeatherForecast
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.ForecastV2Mapper
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTForecastV2
import fr.ixsadex.util.Result
import fr.ixsadex.util.roundTo2Decimal

import java.io.File

import kotlin.reflect.jvm.jvmName

/**
 * Manager for forecasts.
 */
class ForecastV2Manager(
        mapper: Mapper<WSFTForecastV2, WeatherForecast> = ForecastV2Mapper(),
        cache: Cache<WSFTForecastV2> = FileCache(
                cacheDir = File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").apply { mkdir() },
                type = object : TypeToken<WSFTForecastV2>() {}.type,
                className = WSFTForecastV2::class.simpleName ?: WSFTForecastV2::class.qualifiedName ?: WSFTForecastV2::class.jvmName),
        private val wsftApi: WSFTApiService = WSFTApiService.client) : RetrofitCachedDataManager<WSFTForecastV2, WeatherForecast>(mapper, cache) {

    // Chooses which getForecastV2 overload getRemoteData calls: LAT_LON needs lat and lon set, and
    // INSEEPP needs id set.
    enum class RequestType { LAT_LON, INSEEPP }

    private var id: String? = null
    private var lat: Double? = null
    private var lon: Double? = null
    private var requestType: RequestType = RequestType.LAT_LON
    private var moments:List<ForecastV2Mapper.Moment> = emptyList()
    // Maps an id to the coordinates from its last successful response, stored as [lon, lat] in the
    // order of the response geometry.
    private val idLatLonDictionary = HashMap<String, List<Double>>()

    // Uses the id form only when both lat and lon are null, and the moment values are appended
    // comma-separated; for example, id "A1" with no moments gives "id-A1-moments-".
    override val requestId: String
        get() = "${if (lat == null && lon == null) "id-$id" else "lat-${lat!!.roundTo2Decimal()}-lon-${lon!!.roundTo2Decimal()}"}-moments-${moments.joinToString(","){ it.value }}"

    override val cacheDuration: Long = 1000L * 60 * 5 // 5 min

    fun getHourlyForecast(lat: Double, lon: Double, callback: (Result<WeatherForecast, Throwable>) -> Unit) {
        getFullForecast(lat, lon, emptyList(), callback)
    }

    fun getMomentsForecast(lat: Double, lon: Double, callback: (Result<WeatherForecast, Throwable>) -> Unit) {
        getFullForecast(lat, lon, listOf(ForecastV2Mapper.Moment.MORNING, ForecastV2Mapper.Moment.AFTERNOON,
                                                  ForecastV2Mapper.Moment.EVENING, ForecastV2Mapper.Moment.NIGHT), callback)
    }

    fun getMomentsForecast(id: String, callback: (Result<WeatherForecast, Throwable>) -> Unit) {
        getFullForecast(id, listOf(ForecastV2Mapper.Moment.MORNING, ForecastV2Mapper.Moment.AFTERNOON,
                                            ForecastV2Mapper.Moment.EVENING, ForecastV2Mapper.Moment.NIGHT), callback)
    }

    // Clears id and stores the coordinates after roundTo2Decimal, so the API call and requestId
    // use the same values.
    fun getFullForecast(lat: Double, lon: Double, moments:List<ForecastV2Mapper.Moment>, callback: (Result<WeatherForecast, Throwable>) -> Unit) {

        requestType = RequestType.LAT_LON
        id = null
        this.lat = lat.roundTo2Decimal()
        this.lon = lon.roundTo2Decimal()
        this.moments = moments
        getData(callback)
    }

    fun getFullForecast(id: String, moments:List<ForecastV2Mapper.Moment>, callback: (Result<WeatherForecast, Throwable>) -> Unit) {

        // A known id becomes a lat/lon request with its stored coordinates, taking index 0 as lon
        // and index 1 as lat; an unknown id goes out as an INSEEPP request.
        idLatLonDictionary[id]?.let {
            requestType = RequestType.LAT_LON
            this.id = null
            this.lon = it[0]
            this.lat = it[1]
        } ?: run {
            requestType = RequestType.INSEEPP
            this.id = id
            this.lat = null
            this.lon = null
        }
        this.moments = moments
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTForecastV2, Throwable>) -> Unit) {

        // Forwards a success only when value is set and error is null, after first copying the
        // response coordinates into lat and lon and, for an id request, into idLatLonDictionary;
        // an error is forwarded only when value is null.
        val associationCallback = { result:Result<WSFTForecastV2, Throwable> ->
            if (result.value != null && result.error == null) {
                lat = result.value?.geometry?.coordinates?.get(1)
                lon = result.value?.geometry?.coordinates?.get(0)
                result.value?.geometry?.coordinates?.let { coordinates ->
                    if (id != null) {
                        idLatLonDictionary[id!!] = coordinates
                    }
                }
                callback(result)
            }
            if (result.error != null && result.value == null) {
                callback(result)
            }
        }

        // An empty moments list sends an empty instants string.
        val call = when (requestType) {
            RequestType.LAT_LON -> wsftApi.getForecastV2(lat = lat!!, lon = lon!!, instants = moments.joinToString(","))
            RequestType.INSEEPP -> wsftApi.getForecastV2(id = id!!, instants = moments.joinToString(","))
        }
        call.enqueue(toRetroFitCallback(associationCallback))
    }
}

/*
 * Fetches the maximum warning colour for a department and a forecast term through the cached data
 * flow inherited from RetrofitCachedDataManager. A call to getMaxColorDptV3 stores dpt and
 * echeance in fields and then calls the inherited getData. Both requestId and getRemoteData read
 * those fields, so they reflect the most recent call.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.WarningMaxColorDptV3Mapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTWarningMaxColor
import fr.ixsadex.util.Result
import java.io.File
import kotlin.reflect.jvm.jvmName

class WarningMaxColorDptV3Manager(
    mapper: Mapper<WSFTWarningMaxColor, WSFTWarningMaxColor> = WarningMaxColorDptV3Mapper(),
    // File cache in the app cache directory, keyed by the model class name
    cache: Cache<WSFTWarningMaxColor> = File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").let { dir ->
        dir.mkdir()
        FileCache(
            dir,
            object : TypeToken<WSFTWarningMaxColor>() {}.type,
            WSFTWarningMaxColor::class.simpleName
                ?: WSFTWarningMaxColor::class.qualifiedName
                ?: WSFTWarningMaxColor::class.jvmName
        )
    },
    private val wsftApi: WSFTApiService = WSFTApiService.client
) : RetrofitCachedDataManager<WSFTWarningMaxColor, WSFTWarningMaxColor>(mapper, cache) {

    // Reading requestId before the first getMaxColorDptV3 call throws
    // UninitializedPropertyAccessException.
    private lateinit var dpt: String
    private lateinit var echeance: String

    override val cacheDuration: Long = 0

    // The parts are joined with no separator, so dpt 75 and echeance J1 give dpt-75echeance-J1.
    override val requestId: String get() =
        "dpt-$dpt" + "echeance-$echeance"

    fun getMaxColorDptV3(
        dpt: String,
        echeance: String,
        callback: (Result<WSFTWarningMaxColor, Throwable>) -> Unit
    ) {
        this.dpt = dpt
        this.echeance = echeance
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTWarningMaxColor, Throwable>) -> Unit) {
        wsftApi.getWarningMaxColorDptV3(echeance, dpt).enqueue(toRetroFitCallback(callback))
    }
}

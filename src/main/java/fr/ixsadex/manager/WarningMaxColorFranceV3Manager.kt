/*
 * Fetches the nationwide maximum warning colour for a forecast term through the cached data flow
 * inherited from RetrofitCachedDataManager. getMaxColorFranceV3 stores echeance in a field before
 * calling getData. requestId and getRemoteData both read that field, so each reflects the latest
 * requested term.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.WarningMaxColorMapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTWarningMaxColor
import fr.ixsadex.util.Result
import java.io.File
import kotlin.reflect.jvm.jvmName

class WarningMaxColorFranceV3Manager(
    mapper: Mapper<WSFTWarningMaxColor, WSFTWarningMaxColor> = WarningMaxColorMapper(),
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

    // The field stays unset until getMaxColorFranceV3 runs, so reading requestId or running
    // getRemoteData earlier throws UninitializedPropertyAccessException.
    private lateinit var echeance: String

    override val cacheDuration: Long = 0

    // Example: echeance J2 yields echeance-J2.
    override val requestId: String get() =
         "echeance-$echeance"

    fun getMaxColorFranceV3(
        echeance: String,
        callback: (Result<WSFTWarningMaxColor, Throwable>) -> Unit
    ) {
        this.echeance = echeance
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTWarningMaxColor, Throwable>) -> Unit) {
        wsftApi.getWarningMaxColorFranceV3(echeance).enqueue(toRetroFitCallback(callback))
    }
}

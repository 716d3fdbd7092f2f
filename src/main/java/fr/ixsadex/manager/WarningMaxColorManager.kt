/*
 * Fetches the maximum warning colour for a domain through the cached data flow inherited from
 * RetrofitCachedDataManager. getMaxColor stores the domain in a field and then calls getData.
 * requestId and getRemoteData read that field, so they describe the most recent request.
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

class WarningMaxColorManager(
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

    // The field stays unset until getMaxColor runs, so reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var domain: String

    override val cacheDuration: Long = 0

    // Example: domain FRA gives domain-FRA.
    override val requestId: String get() =
        "domain-$domain"

    fun getMaxColor(domain: String, callback: (Result<WSFTWarningMaxColor, Throwable>) -> Unit) {
        // The field is written before getData so that requestId and getRemoteData use this domain
        // the next time they run.
        this.domain = domain
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTWarningMaxColor, Throwable>) -> Unit) {
        wsftApi.getWarningMaxColor(domain).enqueue(toRetroFitCallback(callback))
    }
}

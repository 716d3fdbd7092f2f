/*
 * Fetches the auto-promo list from the WSFT clientGDSS service and uses AutoPromoMapper to turn it
 * into a single AutoPromo, through the inherited getData flow. A cached list stored under the
 * fixed key "autopromo" is reused while its age is within cacheDuration. Otherwise the remote call
 * runs, and a successful list is delivered and then stored.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.AutoPromo
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.AutoPromoMapper
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.AutoPromoResponse
import fr.ixsadex.util.Result
import java.io.File
import kotlin.reflect.jvm.jvmName

class AutoPromoManager(
    mapper: Mapper<List<AutoPromoResponse>, AutoPromo> = AutoPromoMapper(),
    cache: Cache<List<AutoPromoResponse>> = FileCache(
        File(MeteoFranceApplication.context.cacheDir, "WSFT-cache").apply { mkdir() },
        object : TypeToken<List<AutoPromoResponse>>() {}.type,
        List::class.simpleName ?: List::class.qualifiedName ?: List::class.jvmName
    ),
    private val rpcacheApiService: WSFTApiService = WSFTApiService.clientGDSS
) : RetrofitCachedDataManager<List<AutoPromoResponse>, AutoPromo>(
    mapper,
    cache
) {
    fun getAutoPromo(callback: (Result<AutoPromo, Throwable>) -> Unit) {
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<List<AutoPromoResponse>, Throwable>) -> Unit) {
        // Retrofit's enqueue runs the request asynchronously. The base class caches the reply only
        // when it has a value and no error.
        rpcacheApiService.getAutoPromo().enqueue(toRetroFitCallback(callback))
    }

    override val cacheDuration: Long = 5 * 60 * 1000
    override val requestId: String = "autopromo"
}

/*
 * Loads current phenomenon data for a domain from the WSFT client, maps it to a list of
 * VigilanceDepartement, and keeps each domain's reply cached for one minute under "domain-<name>".
 * The domain is held in a field that starts as "france". Each public entry point overwrites that
 * field before getData, since requestId and getRemoteData read it later.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.VigilanceDepartement
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.CurrentPhenomenonMapper
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTCurrentPhenomenon
import fr.ixsadex.util.Result
import java.io.File
import kotlin.reflect.jvm.jvmName

class CurrentPhenomenonManager(
    mapper: Mapper<WSFTCurrentPhenomenon, List<VigilanceDepartement>> = CurrentPhenomenonMapper(),
    cache: Cache<WSFTCurrentPhenomenon> = FileCache(
        File(MeteoFranceApplication.context.cacheDir, "WSFT-cache").apply { mkdir() },
        object : TypeToken<WSFTCurrentPhenomenon>() {}.type,
        WSFTCurrentPhenomenon::class.simpleName ?: WSFTCurrentPhenomenon::class.qualifiedName
        ?: WSFTCurrentPhenomenon::class.jvmName
    ),
    private val wsftApiService: WSFTApiService = WSFTApiService.client
) : RetrofitCachedDataManager<WSFTCurrentPhenomenon, List<VigilanceDepartement>>(mapper, cache) {

    private var domain: String = "france"

    // When called with only a callback, Kotlin picks this overload over the defaulted one below.
    // Both end up using the domain "france".
    fun getCurrentPhenomenons(callback: (Result<List<VigilanceDepartement>, Throwable>) -> Unit) {
        getCurrentPhenomenons("france", callback)
    }

    fun getCurrentPhenomenons(
        domain: String = "france",
        callback: (Result<List<VigilanceDepartement>, Throwable>) -> Unit
    ) {
        this.domain = domain
        getData(callback)
    }

    override val requestId: String
        get() = "domain-$domain"

    override fun getRemoteData(callback: (Result<WSFTCurrentPhenomenon, Throwable>) -> Unit) {
        wsftApiService.getCurrentPhenomenons(domain).enqueue(toRetroFitCallback(callback))
    }

    // 1 * 60 * 1000 = 60000, a fifth of the bound used by the auto-promo and current-forecast
    // managers.
    override val cacheDuration: Long = 1 * 60 * 1000
}

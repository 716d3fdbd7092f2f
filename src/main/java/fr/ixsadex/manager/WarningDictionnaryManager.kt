/*
 * Fetches the vigilance dictionary for a given domain from the WSFT client and maps it to
 * VigilanceDictionnary. getVigilanceDictionnary must store the domain before getData runs, because
 * both requestId and getRemoteData read it.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.WarningDictionnaryMapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTVigilanceDictionnary
import fr.ixsadex.util.Result

import java.io.File

import kotlin.reflect.jvm.jvmName

class WarningDictionnaryManager(
    mapper: Mapper<WSFTVigilanceDictionnary, VigilanceDictionnary> = WarningDictionnaryMapper(),
    cache: Cache<WSFTVigilanceDictionnary> = FileCache(
        File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").apply { mkdir() },
        object : TypeToken<WSFTVigilanceDictionnary>() {}.type,
        (WSFTVigilanceDictionnary::class.simpleName
            ?: WSFTVigilanceDictionnary::class.qualifiedName
            ?: WSFTVigilanceDictionnary::class.jvmName)
    ),
    private val wsftApi: WSFTApiService = WSFTApiService.client
) : RetrofitCachedDataManager<WSFTVigilanceDictionnary, VigilanceDictionnary>(mapper, cache) {

    // This is lateinit, so reading requestId or calling getRemoteData before any
    // getVigilanceDictionnary call throws UninitializedPropertyAccessException.
    private lateinit var domain: String

    override val requestId: String
        get() = "domain-$domain"

    // The value is zero, compared with 60000 for rain and 300000 for sea reports and technical
    // info.
    override val cacheDuration: Long
        get() = 0

    fun getVigilanceDictionnary(
        domain: String,
        callback: (Result<VigilanceDictionnary, Throwable>) -> Unit
    ) {
        this.domain = domain
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTVigilanceDictionnary, Throwable>) -> Unit) {
        wsftApi.getWarningDictionary(domain).enqueue(toRetroFitCallback(callback))
    }
}

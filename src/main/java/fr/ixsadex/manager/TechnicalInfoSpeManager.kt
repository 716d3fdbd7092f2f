/*
 * Fetches technical special-information entries from the clientGDSS endpoint, caching the raw
 * List<InfoTechResponse> and mapping it to List<InfoSpe> through getData. The request takes no
 * parameters, so its requestId is fixed.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.InfoSpeTechMapper
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.rest.model.InfoTechResponse
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.InfoSpe
import fr.ixsadex.util.Result

import java.io.File

import kotlin.reflect.jvm.jvmName

class TechnicalInfoSpeManager(
    mapper: Mapper<List<InfoTechResponse>, List<InfoSpe>> = InfoSpeTechMapper(),
    cache: Cache<List<InfoTechResponse>> = FileCache(
        File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").apply { mkdir() },
        object : TypeToken<List<InfoTechResponse>>() {}.type,
        List::class.simpleName ?: List::class.qualifiedName ?: List::class.jvmName
    ),
    private val rpcacheApiService: WSFTApiService = WSFTApiService.clientGDSS
) : RetrofitCachedDataManager<List<InfoTechResponse>, List<InfoSpe>>(mapper, cache) {

    fun getTechnicalInfoSpe(callback: (Result<List<InfoSpe>, Throwable>) -> Unit) {
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<List<InfoTechResponse>, Throwable>) -> Unit) {
        rpcacheApiService.getTechnicalInfoSpe().enqueue(toRetroFitCallback(callback))
    }

    override val cacheDuration: Long
        get() = 1000 * 60 * 5L
    override val requestId: String
        get() = "info-spe-tech"
}

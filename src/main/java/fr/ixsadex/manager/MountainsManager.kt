/*
 * Retrieves the mountain catalog from the WSFT API and caches the raw WSFTMountainCatalog in the
 * shared WSFT-cache directory. It then maps the catalog to a list of Montagne through
 * MountainMapper. getMountains hands off to getData, and getRemoteData supplies the network fetch.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.Montagne
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.mapper.MountainMapper
import fr.ixsadex.rest.wsft.WSFTApiService
import fr.ixsadex.rest.wsft.model.WSFTMountainCatalog
import fr.ixsadex.util.Result

import java.io.File

import kotlin.reflect.jvm.jvmName

/**
 * Constructing with the default arguments needs the application context, and it creates the cache
 * directory if it is absent.
 */
class MountainsManager(
        mapper: Mapper<WSFTMountainCatalog, List<Montagne>> = MountainMapper(),
        cache: Cache<WSFTMountainCatalog> = FileCache(
                cacheDir = File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").apply { mkdir() },
                type = object : TypeToken<WSFTMountainCatalog>() {}.type,
                className = WSFTMountainCatalog::class.simpleName ?: WSFTMountainCatalog::class.qualifiedName ?: WSFTMountainCatalog::class.jvmName),
        private val api: WSFTApiService = WSFTApiService.client) : RetrofitCachedDataManager<WSFTMountainCatalog, List<Montagne>>(mapper, cache) {

    fun getMountains(callback: (Result<List<Montagne>, Throwable>) -> Unit) {
        getData(callback)
    }

    // A fixed key, since the catalog request has no parameters.
    override val requestId: String get() = "mountains"

    override val cacheDuration: Long get() = 1000L * 60 * 5 // 5 min

    override fun getRemoteData(callback: (Result<WSFTMountainCatalog, Throwable>) -> Unit) {
        api.getMountains().enqueue(toRetroFitCallback(callback))
    }
}

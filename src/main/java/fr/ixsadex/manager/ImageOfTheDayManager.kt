/*
 * Supplies the image of the day through the same cached retrieval as the other managers and maps
 * it to an ImageJour. The raw WSFTImageOfTheDay is built from Config values rather than fetched
 * over the network.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken

import fr.ixsadex.Config
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.ImageJour
import fr.ixsadex.cache.Cache
import fr.ixsadex.cache.FileCache
import fr.ixsadex.mapper.ImageOfTheDayMapper
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.rest.wsft.model.WSFTImageOfTheDay
import fr.ixsadex.util.Result

import java.io.File

import kotlin.reflect.jvm.jvmName

/**
 * Manager for image of the day.
 */
class ImageOfTheDayManager(
        mapper: Mapper<WSFTImageOfTheDay, ImageJour> = ImageOfTheDayMapper(),
        cache: Cache<WSFTImageOfTheDay> = FileCache(
                cacheDir = File(MeteoFranceApplication.getContext().cacheDir, "WSFT-cache").apply { mkdir() },
                type = object : TypeToken<WSFTImageOfTheDay>() {}.type,
                className = WSFTImageOfTheDay::class.simpleName ?: WSFTImageOfTheDay::class.qualifiedName ?: WSFTImageOfTheDay::class.jvmName)) : RetrofitCachedDataManager<WSFTImageOfTheDay, ImageJour>(mapper, cache) {

    // A constant key, since the request takes no parameters.
    override val requestId: String get() = ""
    override val cacheDuration: Long get() = 1000L * 60 * 5 // 5 min

    fun getImageOfTheDay(callback: (Result<ImageJour, Throwable>) -> Unit) {
        getData(callback)
    }

    override fun getRemoteData(callback: (Result<WSFTImageOfTheDay, Throwable>) -> Unit) {
        // Answers synchronously with a success Result holding the configured image and text; this
        // method has no error path.
        callback(Result(WSFTImageOfTheDay(Config.getImageOfTheDayImage(), Config.getImageOfTheDayText())))
    }
}

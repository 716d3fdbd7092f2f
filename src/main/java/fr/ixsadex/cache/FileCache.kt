package fr.ixsadex.cache

import com.google.gson.Gson
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.fromFile
import fr.ixsadex.util.toFile
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.Date

/**
 * A class that is responsible for caching objects on the file system.
 */
class FileCache<T : Any>(private val cacheDir: File, private val type: Type, private val className: String) : Cache<T> {
    private val gson: Gson = Gson()
    private val idPrefix: String = "$className-"

    override fun storeObject(cached: T, id: String) {
        val file = File(cacheDir, formatFileName(id))
        try {
            file.createNewFile()
            gson.toFile(file, cached)
        } catch (e: IOException) {
            MFLog.e(e.message)
        }
    }

    override fun getObject(id: String): T? = retreiveFileObject(File(cacheDir, formatFileName(id)))

    private fun retreiveFileObject(cacheFile: File): T? {
        var item: T? = null
        // Missing, non-regular or unparsable files yield null, and errors are only logged.
        if (cacheFile.exists() && cacheFile.isFile) {
            try {
                item = gson.fromFile(cacheFile, type)
            } catch (e: Exception) {
                MFLog.e(e.message)
            }
        }
        return item
    }

    /**
     * Retrieve the age of the object in the cache
     * @param id The id of the object to look for.
     * @return The age of the cached object in milliseconds.
     */
    override fun getObjectAge(id: String): Long {
        var age: Long = 0
        var newestCacheFile: File? = null
        try {
            newestCacheFile = File(cacheDir, formatFileName(id))
            // A missing file has lastModified 0, so its age equals the current epoch time in
            // milliseconds.
            age = Date().time - newestCacheFile.lastModified()
        } catch (e: Exception) {
            MFLog.e(e.message)
        }

        return age
    }

    private fun formatFileName(name: String): String {
        // The class-name prefix keeps types sharing cacheDir apart, and slashes become dashes so
        // ids never create subdirectories, e.g. "Forecast" and "a/b" give "Forecast-a-b".
        val newName: String = (idPrefix + name).replace("/", "-")
        return ensureSize(newName)
    }

    // Keeps file names within the usual 255-character file system limit.
    private fun ensureSize(name: String): String {
        var newName: String = name
        // Names of 255 or more characters are cut to 255, so ids differing only past that share
        // one file.
        if (name.length >= 255) {
            newName = name.substring(0, 255)
        }
        return newName
    }

    companion object
}

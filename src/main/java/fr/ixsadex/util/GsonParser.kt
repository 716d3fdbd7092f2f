package fr.ixsadex.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonParser {

    /**
     * Get json string from asset file
     *
     * @param fileName json file name from asset folder
     *
     * @return a json string
     */
    fun readJSONFromAsset(fileName: String): String? {
        // Any exception, not only an IOException, is printed and turned into null. Callers must
        // treat null as a missing or unreadable asset.
        return try {
            val assetInputStream = appContext.assets.open(fileName)
            // use closes the reader and the asset stream even when reading throws.
            assetInputStream.bufferedReader(charset = Charsets.UTF_8).use { reader -> reader.readText()  }
        } catch (ioException: Exception) {
            ioException.printStackTrace()
            null
        }
    }

    inline fun <reified T> fromJson(json: String): T = Gson().fromJson(json, object : TypeToken<T>() {}.type)

    fun toJson(value: Any?): String = Gson().toJson(value)
}

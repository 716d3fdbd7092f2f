/*
 * Adapts Retrofit callbacks to the Result callbacks that subclasses pass to getRemoteData, so each
 * enqueued call reports either a body or an error.
 */
package fr.ixsadex.manager

import fr.ixsadex.cache.Cache
import fr.ixsadex.mapper.Mapper
import fr.ixsadex.util.Result

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class RetrofitCachedDataManager<K : Any, V>(
    mapper: Mapper<K, V>,
    cache: Cache<K>
) : CachedDataManager<K, V>(mapper, cache) {

    /**
     * Both functions take the same callback type on the JVM, one as receiver and one as parameter,
     * so this name keeps their signatures from clashing; it only delegates.
     */
    @JvmName("toRetroFitCallbackOf")
    protected fun ((Result<K, Throwable>) -> Unit).toRetroFitCallback() = toRetroFitCallback(this)

    protected fun toRetroFitCallback(callback: (result: Result<K, Throwable>) -> Unit) = object : Callback<K> {
        override fun onFailure(call: Call<K>, t: Throwable) {
            callback(Result(error = t))
        }

        override fun onResponse(call: Call<K>, response: Response<K>) {
            // A successful status may still carry a null body, and that null is passed on as the
            // value.
            if (response.isSuccessful) {
                callback(Result(value = response.body()))
            } else {
                callback(
                    Result(
                        error = IOException(
                            "WSFT\u00a0error: call ${call.request().url} " +
                                    "return code : ${response.code()}. " +
                                    "return body : ${response.errorBody()?.string()}"
                        )
                    )
                )
            }
        }
    }
}

/*
 * Sends an Observation, with an optional PNG picture, as a multipart POST and reports the result
 * to a ResponseListener. sendRequest leaves its outcome in mutable fields: the body of a 200
 * reply, an error string, or a timeout flag. The action Runnable then reads those fields and calls
 * onTimeOut, onSuccess or onFailure. The background path runs the request on a new thread and
 * posts the action to the main looper, while the sync path does both on the caller's thread. These
 * fields are never reset between sends.
 */
package fr.ixsadex.rest.crowdsourcing

import android.os.Handler
import android.os.Looper

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import fr.ixsadex.model.crowdsourcing.Observation
import fr.ixsadex.util.MFLog

import java.io.File
import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class CrowdsourcingServerClient<T>(
    private val objectToSend: Observation,
    private val fileToSend: File?,
    callback: ResponseListener<in T>,
    private val clazz: Class<T>,
    private val url: String
) {

    private var errorResponseString: String? = null
    /**
     * ResponseListener is declared contravariant in T, so this cast only restates the constructor
     * parameter's type.
     */
    private val callback: ResponseListener<T> = callback as ResponseListener<T>
    private val client = OkHttpClient()
    private val gson = Gson()
    private var timeout = false
    private var response: String? = null

    companion object {
        private const val RESPONSE_CODE_OK = 200
    }

    /**
     * With no stored body, such as after a non-200 reply, Gson returns null without throwing, so
     * only malformed JSON sets errorResponseString here.
     */
    private fun getResponseObject(): T? {
        try {
            return gson.fromJson<T>(response, clazz)
        } catch (e: JsonSyntaxException) {
            MFLog.e("wrong json :\u00a0$response")
            errorResponseString = e.message
        }

        return null
    }

    /**
     * The order of checks matters: a set timeout wins even if an earlier send left a response.
     */
    private val action: Runnable
        get() = Runnable {
            when {
                timeout -> callback.onTimeOut()
                // The reply is parsed a second time for the argument; a null parse falls through,
                // so a 404 gives onFailure("Error code returned : 404").
                getResponseObject() != null -> callback.onSuccess(getResponseObject()!!)
                else -> callback.onFailure(errorResponseString)
            }
        }

    /**
     * Async call
     */
    fun sendObjectAndPictureBackground() {
        Thread(Runnable { this.postObjectAndPicture() }).start()
    }

    /**
     * Sync call
     */
    fun sendObjectAndPictureSync() {
        sendRequest()
        action.run()
    }

    private fun postObjectAndPicture() {
        sendRequest()
        dispatchCallback()
    }

    private fun dispatchCallback() {
        // Posting to the main looper makes the listener run on the UI thread.
        Handler(Looper.getMainLooper()).post(action)
    }

    private fun sendRequest() {
        try {
            val response = FirebasePerfOkHttpClient.execute(client.newCall(createRequest()))
            // Only exactly 200 counts as success, so a 201 or 204 goes to the error branch.
            if (response.code == RESPONSE_CODE_OK) {
                // A missing body is stored as an empty string, which Gson parses to null, so the
                // result is onFailure with a null message.
                this.response = response.body?.string() ?: ""
            } else {
                errorResponseString = "Error code returned : " + response.code
            }
        } catch (e: IOException) {
            MFLog.e("sendRequest: " + e.message)
            // Every IOException sets this flag, not only timeouts, and the listener receives
            // onTimeOut.
            timeout = true
        }

    }

    private fun createRequest(): Request {
        val body = formatObjectAndPictureBody()
        return Request.Builder().url(url).post(body).build()
    }

    private fun formatObjectAndPictureBody(): RequestBody {
        MFLog.i(objectToSend.obs_code_version.toString())
        val json = gson.toJson(objectToSend)
        // Checked before any network call; this exception is not an IOException, so sendRequest
        // does not catch it.
        if (!json.contains("obs_code_version"))
            throw IllegalArgumentException("Wrong serialization for observation")
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM).addFormDataPart("obs", json)
        // The picture part is added only when a file is given; otherwise the form carries just the
        // obs JSON part.
        if (fileToSend != null)
            builder.addFormDataPart(
                "obs_picture", "observation_picture.png",
                fileToSend.asRequestBody("image/png".toMediaTypeOrNull())
            )
        return builder.build()
    }

    interface ResponseListener<in T> {

        fun onSuccess(response: T)

        fun onFailure(error: String?)

        fun onTimeOut()
    }
}

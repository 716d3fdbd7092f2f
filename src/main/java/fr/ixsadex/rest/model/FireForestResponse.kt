/*
 * Gson model whose nullable url is read from the JSON key blob_url.
 */
package fr.ixsadex.rest.model

import com.google.gson.annotations.SerializedName

data class FireForestResponse (
    @SerializedName("blob_url")
    val url: String?
)

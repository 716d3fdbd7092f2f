/*
 * Gson model that groups Info lists under the keys Re, Gt, Com and Yt; each list is null when its
 * key is absent.
 */
package fr.ixsadex.rest.model

import com.google.gson.annotations.SerializedName

data class InfoSpeResponse (
    @SerializedName("Re") val re: List<Info>?,
    @SerializedName("Gt") val gt: List<Info>?,
    @SerializedName("Com") val com: List<Info>?,
    @SerializedName("Yt") val yt: List<Info>?
)

/*
 * Holds a Gson-parsed blob record, mapping blob_* and geo_* keys to short names; creationTime
 * stays an unparsed string.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class BraPlusResponse(
        @SerializedName("blob_filename")
        val filename: String
        , @SerializedName("geo_id")
        val id: String
        , @SerializedName("geo_name")
        val name: String
        , @SerializedName("blob_creation_time")
        val creationTime: String
        , @SerializedName("blob_url")
        val url: String
)

/*
 * Holds a Gson-parsed reply whose lien_tuile and blob_url keys fill link and url.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class AutoPromoResponse(
        @SerializedName("lien_tuile")
        val link: String
        , @SerializedName("blob_url")
        val url: String
)

/*
 * Gson reads the JSON result object into the catalog property.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class WSFTMountainCatalog(
    @SerializedName("result")
    val catalog: WSFTMountains
)

/*
 * Sea forecast with a label, a base path read from the base_path key, and nullable report and
 * special_reports lists.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class SeaForecast(
    val label: String,
    @SerializedName("base_path")
    val basePath: String,
    val reports: List<SeaReport>?,
    @SerializedName("special_reports")
    val specialReports: List<SeaSpecialReport>?
)

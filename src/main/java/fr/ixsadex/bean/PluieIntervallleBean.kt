/*
 * Gson fills both from keys date and value, null when absent, so readers must null-check before
 * parsing.
 */
package fr.ixsadex.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One interval of the rain forecast: its start date in epoch milliseconds and its intensity, both as text.
 */
class PluieIntervallleBean : Serializable {
    @SerializedName("date")
    var date: String? = null

    @SerializedName("value")
    var value: String? = null
}

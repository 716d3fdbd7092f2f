package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * dt is in seconds, so date multiplies by 1000 on each access. For example, dt 1600000000 becomes
 * Date(1600000000000).
 */
data class DailyForecast(
        val dt: Long,
        // Temperature JSON Object
        @SerializedName("T")
        val temperature: DailyTemperature,
        // Humidity JSON Object
        val humidity: Humidity,
        // Precipitation JSON Object
        val precipitation: Precipitation,
        val uv: Int?,
        // Weather12H JSON Object
        val weather12H: Weather?,
        // Sun JSON Object
        val sun: Sun
) {
    // dt is in seconds

    val date: Date
        get() = Date(dt * 1000)
}

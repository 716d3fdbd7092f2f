/*
 * Holds one forecast entry. The @SerializedName annotations map JSON keys such as "T", "sea_level"
 * and "rain snow limit" onto Kotlin properties, and two computed getters derive typed values from
 * the raw fields.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Forecast(
    val dt: Long,
    @SerializedName("T")
    val temperature: Temperature,
    val humidity: Int?,
    @SerializedName("sea_level")
    val seaLevel: Double?,
    val wind: Wind,
    val rain: Rain,
    val snow: Snow,
    val iso0: Int?,
    val clouds: Int?,
    @SerializedName("rain snow limit")
    private val rainSnowLimitRaw: Any?,
    val weather: Weather
) {
    /**
     * dt counts seconds, and Date expects milliseconds, so it is multiplied by 1000; for example,
     * dt = 60 gives 60000 ms.
     */
    val date: Date get() = Date(dt * 1000)

    // The raw value is untyped; anything other than a number yields null.
    val rainSnowLimit: Int? get() = (rainSnowLimitRaw as? Number)?.toInt()
}

/*
 * Gson fills all three from keys code, label and color; color is a nullable Int, so an absent
 * level reads null, not 0.
 */
package fr.ixsadex.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One phenomenon of a department's vigilance: its code, label and colour level.
 */
class VigilanceRisque : Serializable {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("label")
    var label: String? = null

    @SerializedName("color")
    var color: Int? = null
}

/*
 * Snow probabilities for the 3h and 6h keys; either may be null.
 */
package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

data class ProbabilitySnow(
    @SerializedName("3h" ) val proba3H: Int?,
    @SerializedName("6h" ) val proba6H: Int?
)

package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 ****************************************************
 * Représente les disponibilités d'évaluations de forecast Météo France
 *
 * @property hourly       [List]    list des créneaux horaires des prévisions d'evaluation
 * @property dayli        [List]    list des créneaux Journalier des prévisions d'evaluation
 *****************************************************
 **/
data class WSFTMultiForecastTimes(
    @SerializedName("hourlyTimes") val hourly: List<Long>,
    @SerializedName("dailyTimes") val dayli: List<Long>,
)

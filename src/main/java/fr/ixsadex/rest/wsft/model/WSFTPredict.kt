package fr.ixsadex.rest.wsft.model

import com.google.gson.annotations.SerializedName

/**
 *******************************************************
 * Résultat d'un forecast, information de la prévision
 * sur la totalité des stations demandées selon paramètres
 *
 * @property updatedTime [String]              date de mise à jour
 * @property type        [String]              type de la réponse
 * @property geometry    [Geometry]            représentation géographique de la zone de valorisation du forecast
 * @property properties  [PredictProperties]   détaille du forecast
 *******************************************************
 **/
data class WSFTPredict(
    @SerializedName("updated_time")
    val updatedTime: String? = null,
    val type: String,
    val geometry: Geometry,
    val properties: PredictProperties,
)

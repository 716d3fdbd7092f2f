/*
 * Builds a PredictPagesBean from a WSFT predict response. Hazard ids, pages and info are filled
 * only when the response carries at least one predictHazard entry; otherwise the bean comes back
 * exactly as constructed. Only the first hazard entry is read, and any later entries are ignored.
 * The pages and the info text are fixed French HTML and do not change with the hazard ids or
 * levels.
 */
package fr.ixsadex.mapper

import android.annotation.SuppressLint
import fr.ixsadex.bean.PredictPagesBean
import fr.ixsadex.rest.wsft.model.WSFTPredict

class PredictMapper : Mapper<WSFTPredict, PredictPagesBean> {
    /**
     * The suppression covers the Int-keyed HashMaps built below, which lint would otherwise flag
     * in favour of SparseArray.
     */
    @SuppressLint("UseSparseArrays")
    override fun map(input: WSFTPredict): PredictPagesBean {
        val result = PredictPagesBean()

        val predicts = input.properties.predictHazard
        // A null list and an empty list are treated alike: both skip every assignment.
        if (!predicts.isNullOrEmpty()) {
            val predict = predicts.first()
            result.hazardId = predict.hazardID
            result.hazardLevelId = predict.hazardLevelID

            // Two flood-advice pages are stored under keys 2 and 3 in this inner map, and the
            // inner map is then placed under key 4 of the outer pages map.
            val notificationPages = HashMap<Int, String>()
            notificationPages[2] = "<center><h4 style=\"text-align:center\">RISQUE D’INONDATION SUR CETTE COMMUNE - SOYEZ PRUDENT</h4></center><p>-&nbsp;&nbsp;Je m'informe de l'évolution de la situation</p><p>-&nbsp;&nbsp;J'évite de circuler à pied ou en voiture le long des cours d'eau ou autres points bas</p><p>-&nbsp;&nbsp;Je ne m'engage pas sur une route ou une voie inondée même avec un 4X4</p><p>-&nbsp;&nbsp;Je ne descends pas dans les caves ou les parkings souterrains, ils peuvent être inondés</p>"
            notificationPages[3] = "<center><h4 style=\"text-align:center\">INONDATION SUR CETTE COMMUNE - METTEZ VOUS EN SECURITE</h4></center><p>-&nbsp;&nbsp;Je m'informe de l'évolution de la situation</p><p>-&nbsp;&nbsp;Je ne m'engage pas sur une route ou une voie inondée même avec un 4X4</p><p>-&nbsp;&nbsp;Je ne circule pas à pied ou en voiture le long des cours d'eau ou autres points bas</p><p>-&nbsp;&nbsp;Si je suis à l'extérieur, je regagne au plus vite un refuge</p><p>-&nbsp;&nbsp;Je ne descends pas dans les caves ou les parkings souterrains, ils peuvent être inondés</p><p>-&nbsp;&nbsp;Si l'eau monte, je me réfugie à l'étage ou, en dernier recours, sur le toit</p>"

            result.pages = HashMap<Int, HashMap<Int, String>>().apply {
                this[4] = notificationPages
            }

            // The info text is only set together with the pages, so a response without hazards has
            // neither.
            result.info = ("<center><h4 style=\"text-align:center\">COMPRENDRE LES NOTIFICATIONS INONDATIONS</h4></center><p>La notification diffusée par cette application donne des éléments d'information et des conseils à l'instant de sa rédaction, basés sur l’observation sur la commune.</p><p>La vigilance météorologique permet une anticipation d’un phénomène dangereux jusqu’à 24 heures d’échéance à l’échelle du département et fournit  des informations de suivi de la situation, renouvelées fréquemment, basées sur l'observation et la  prévision du phénomène ainsi que sur l’évolution de celui-ci dans le temps.</p><p>Ce sont deux services complémentaires.</p>")
        }

        return result
    }
}

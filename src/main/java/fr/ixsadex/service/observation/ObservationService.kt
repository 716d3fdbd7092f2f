/*
 * Contract for posting phenomena observed at a location, with an optional photo and sync mode,
 * reporting the response or an error through the callback.
 */
package fr.ixsadex.service.observation

import android.location.Location
import fr.ixsadex.bean.enums.ObservablePhenomena
import fr.ixsadex.model.crowdsourcing.ObservationResponse
import java.io.File
import kotlin.Unit

interface ObservationService {

    fun sendObs(phenomenas: List<ObservablePhenomena>, otherPhenomenaDescription : String?,loc: Location, photoFile: File? = null,sync: Boolean = false, callback: ((ObservationResponse?, String?) -> Unit)?)
}

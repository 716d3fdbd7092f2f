/*
 * Sends one crowdsourced weather observation at a time. sendObs builds an Observation with an
 * encrypted identifier and posts it, and the shared response listener reports back through the
 * callback stored for that request. A busy flag blocks overlapping sends until the listener fires.
 * A counter kept in shared preferences is folded into each identifier and advanced after every
 * outcome, so consecutive observations get different identifiers.
 */
package fr.ixsadex.service.observation

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.preference.PreferenceManager.getDefaultSharedPreferences
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.enums.ObservablePhenomena
import fr.ixsadex.model.crowdsourcing.CrowdsourcingComment
import fr.ixsadex.model.crowdsourcing.Observation
import fr.ixsadex.model.crowdsourcing.ObservationResponse
import fr.ixsadex.rest.crowdsourcing.postObs
import fr.ixsadex.rest.crowdsourcing.postObsSync
import fr.ixsadex.rest.crowdsourcing.CrowdsourcingServerClient
import fr.ixsadex.service.user.ParseUserService
import fr.ixsadex.service.user.UserService
import fr.ixsadex.util.CypherEncrypt
import fr.ixsadex.util.boolean
import fr.ixsadex.util.int
import java.io.File
import java.util.Locale
import kotlin.Unit

class MFObservationService(private val userService: UserService = ParseUserService) : ObservationService {

    private val ctx: Context = MeteoFranceApplication.getContext()
    private val prefs: SharedPreferences = getDefaultSharedPreferences(ctx)
    /**
     * Read and written through prefs under the key crowdsourcing_token_increment, defaulting to 0.
     */
    private var incrementToken: Int by prefs.int(0, "crowdsourcing_token_increment")
    private val isBlinking: Boolean by prefs.boolean(false, "is_blinking")
    private val cypher = CypherEncrypt()

    /**
     * Each outcome clears busy and advances the counter before invoking the callback, so the
     * callback may start a new send. Success passes (response, null), timeout passes an empty
     * ObservationResponse with "Timeout", and failure passes (null, error).
     */
    private val crowdSourcingResponse: CrowdsourcingServerClient.ResponseListener<ObservationResponse> = object: CrowdsourcingServerClient.ResponseListener<ObservationResponse> {
        override fun onSuccess(response: ObservationResponse) {
            busy = false
            incrementToken++
            callback?.invoke(response, null)
        }

        override fun onTimeOut() {
            busy = false
            incrementToken++
            callback?.invoke(ObservationResponse(), "Timeout")
        }

        override fun onFailure(error: String?) {
            busy = false
            incrementToken++
            callback?.invoke(null, error)
        }
    }

    private var callback:  ((ObservationResponse?, String?) -> Unit)? = null
    private var busy = false

    override fun sendObs(phenomenas: List<ObservablePhenomena>, otherPhenomenaDescription: String?, loc: Location, photoFile: File?, sync:Boolean, callback: ((ObservationResponse?, String?) -> Unit)?) {

        // A call made while a send is in flight returns at once, and its callback is never
        // invoked.
        if ( busy ) {
            return
        } else busy = true

        // Replaces the previous caller's callback; the listener reads this field when the response
        // arrives.
        this.callback = callback

        // The counter is zero-padded to at least two digits: 7 becomes "07", while 123 stays
        // "123".
        val encryptedId = cypher.encrypt(CypherEncrypt.SECRET_PATTERN + String.format(Locale.FRANCE,"%02d", incrementToken) + Observation.getUUID(ctx))
        // sync only picks postObsSync over postObs; both receive the same Observation fields,
        // photo and listener.
        if (sync) {
            postObsSync(
                    Observation(
                            encryptedId,
                            CrowdsourcingComment.text,
                            otherPhenomenaDescription,
                            phenomenas.map { it.id },
                            loc.latitude,
                            loc.longitude,
                            userService.getMail(),
                            isBlinking,
                            2
                    ),
                    photoFile,
                    crowdSourcingResponse
            )
        } else {
            postObs(Observation(encryptedId, CrowdsourcingComment.text,otherPhenomenaDescription, phenomenas.map { it.id }, loc.latitude, loc.longitude, userService.getMail(), isBlinking, 2), photoFile, crowdSourcingResponse)
        }
    }

}

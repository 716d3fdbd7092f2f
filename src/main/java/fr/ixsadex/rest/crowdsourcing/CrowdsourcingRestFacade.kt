/*
 * Posts an observation, with an optional picture, to Config.POST_OBS_URL, using a new client per
 * call that parses the reply as ObservationResponse.
 */
package fr.ixsadex.rest.crowdsourcing

import fr.ixsadex.Config
import fr.ixsadex.model.crowdsourcing.Observation
import fr.ixsadex.model.crowdsourcing.ObservationResponse

import java.io.File

/**
 * Returns at once; the callback later runs on the main looper.
 */
fun postObs(obs: Observation, file: File?, callback: CrowdsourcingServerClient.ResponseListener<in ObservationResponse>) {
    CrowdsourcingServerClient(obs, file, callback, ObservationResponse::class.java, Config.POST_OBS_URL).sendObjectAndPictureBackground()
}

/**
 * Blocks the caller, then runs the callback on the same thread.
 */
fun postObsSync(obs: Observation, file: File?, callback: CrowdsourcingServerClient.ResponseListener<in ObservationResponse>) {
    CrowdsourcingServerClient(obs, file, callback, ObservationResponse::class.java, Config.POST_OBS_URL).sendObjectAndPictureSync()
}

/*
 * Sets up the Didomi consent SDK for the application and keeps the stored vendor consent in step
 * with it. initialize starts the SDK and logs its status once it is ready. It then registers a
 * listener that saves external vendor consent again through manager on each consent change.
 */
package fr.ixsadex.util

import fr.ixsadex.MeteoFranceApplication
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener

object CMPUtils {
  val manager = CMPConsentManager()

  fun initialize(application: MeteoFranceApplication) {
    // Initialization errors are only logged; the listener is still added because addEventListener
    // sits outside the try.
    try {
      Didomi.getInstance()
          .initialize(application, DidomiInitializeParameters(apiKey = "YOUR_DIDOMI_API_KEY"))
      Didomi.getInstance().onReady {
        // SDK is ready.
        MFLog.i("PRIVACY : Didomi SDK ready !")
        MFLog.i("Didomi: is User Status partial = ${Didomi.getInstance().isUserStatusPartial}")
        MFLog.i(
            "Didomi: should User Status Be Collected = ${Didomi.getInstance().shouldUserStatusBeCollected}")
      }
    } catch (e: Exception) {
      MFLog.e("Error while initializing the Didomi SDK : $e")
    }

    Didomi.getInstance().addEventListener(
        object : EventListener() {
          override fun consentChanged(event: ConsentChangedEvent) {
            MFLog.i("PRIVACY : Didomi SDK consentChanged")
            manager.saveExternalVendorsConsent()
          }
        })
  }
}

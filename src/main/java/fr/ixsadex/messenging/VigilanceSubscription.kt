/*
 * Keeps push-notification topic subscriptions for weather vigilance alerts in line with the places
 * the user follows: favourite cities from the local database, the device's last known location,
 * and the last city viewed. Orange and red alerts are subscribed by department number, while
 * PREDICT is subscribed by the first five characters of an id read from forecast metadata for a
 * coordinate. Location and metadata lookups answer through callbacks, so those subscriptions are
 * made after the calls that start them have returned. updateVigilancesRedAndPredictSubscriptions
 * drops every red and PREDICT topic, then rebuilds them from all sources.
 */
package fr.ixsadex.messenging

import android.content.Context
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.bean.PrevisionFull
import fr.ixsadex.bean.Ville
import fr.ixsadex.db.DatabaseHelper
import fr.ixsadex.db.Favoris
import fr.ixsadex.manager.ForecastManager
import fr.ixsadex.manager.ForecastMetaManager
import fr.ixsadex.model.MetaDataWSFT
import fr.ixsadex.service.AppLocationRepository
import fr.ixsadex.util.FcmHelper
import fr.ixsadex.util.LastCityViewHelper
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.Vigilance

/**
 * Every collaborator has a default, so the class can be built with no arguments, and each one can
 * be replaced by passing another instance.
 */
class VigilanceSubscription(
    private val context: Context = MeteoFranceApplication.getContext(),
    private val fcmInstance: FcmHelper = FcmHelper,
    private val databaseHelper: DatabaseHelper = DatabaseHelper.getHelper(context),
    private val forecastMetaManager: ForecastMetaManager = ForecastMetaManager(),
    private val forecastManager: ForecastManager = ForecastManager(),
    private val locationRepository: AppLocationRepository = AppLocationRepository(context),
    private val lastCityViewHelper: LastCityViewHelper = LastCityViewHelper
) {

    /**
     * Subscribe to orange and red vigilance topics
     * @param vigilanceDep Department of vigilance
     */
    fun subscribeToVigilanceOrange(vigilanceDep: String, done: (status: Boolean) -> Unit = {}) {
        // Both topics get the same done callback, so a caller may see it invoked once per topic,
        // up to twice in all.
        fcmInstance.subscribeToTopicVigilance(Vigilance.ORANGE, vigilanceDep, done)
        fcmInstance.subscribeToTopicVigilance(Vigilance.ROUGE, vigilanceDep, done)
    }

    /**
     * Unsubscribe from orange and red vigilance topics
     * @param vigilanceDep Department of vigilance
     */
    fun unsubscribeFromVigilanceOrange(
        vigilanceDep: String, comeFromBackground: Boolean, done: (status: Boolean) -> Unit = {}
    ) {
        // From background, a department stays subscribed when it is in the helper's selected
        // department list; otherwise both its topics are dropped.
        if (comeFromBackground) {
            val allDepartments =
                fcmInstance.getSelectedDptList().contains(vigilanceDep)
            if (allDepartments) {
                return
            }
            fcmInstance.unsubscribeFromTopicVigilance(Vigilance.ORANGE, vigilanceDep, done)
            fcmInstance.unsubscribeFromTopicVigilance(Vigilance.ROUGE, vigilanceDep, done)
            return
        }
        // In the foreground path, the department held in vigilanceBackgroundDept is kept, so a
        // foreground removal never drops it.
        if (vigilanceDep == fcmInstance.vigilanceBackgroundDept) {
            return
        }
        fcmInstance.unsubscribeFromTopicVigilance(Vigilance.ORANGE, vigilanceDep, done)
        fcmInstance.unsubscribeFromTopicVigilance(Vigilance.ROUGE, vigilanceDep, done)
    }

    /**
     * Unsubscribe from all vigilance
     */
    fun unsubscribeFromAllIn(vigilance: Vigilance, done: () -> Unit = {}) {
        // done is wrapped in a lambda, so any value the helper hands to its callback is not passed
        // on.
        fcmInstance.unsubscribeFromAllIn(vigilance) { done() }
    }

    /**
     * Queries the whole Favoris table on every call, with no caching, so each subscription pass
     * sees the current favourites.
     */
    private fun retrieveFavoris(): List<Favoris> = this.databaseHelper.favorisDao.queryForAll()

    private fun retrieveInseeppAndDo(latitude: Double, longitude: Double, callback: (String) -> Unit) =
        forecastMetaManager.getMetaData(latitude, longitude) { result ->
            val (forecastMeta: MetaDataWSFT?, error: Throwable?) = result.value to result.error
            // The id reaches the callback only when a value came back and there is no error; a
            // result with both a value and an error triggers neither branch.
            if (forecastMeta != null && error == null) {
                // The callback returns Unit, which is not null, so the log after the elvis
                // operator runs only when the id is null.
                forecastMeta.properties.id?.let(callback) ?: run {
                    MFLog.e("no insepp found")
                }
            }
            if (error != null && forecastMeta == null) {
                MFLog.e(error.message)
            }
        }

    /**
     * Follows the same result pattern as retrieveInseeppAndDo, but hands on the department number
     * of the forecast's city.
     */
    private fun retrieveDepartementAndDo(latitude: Double, longitude: Double, callback: (String) -> Unit) =
        forecastManager.getFullForecast(latitude, longitude) { result ->
            val (forecastManager: PrevisionFull?, error: Throwable?) = result.value to result.error
            if (forecastManager != null && error == null) {
                val ville = forecastManager.ville
                // As in retrieveInseeppAndDo, the elvis branch only logs, and only when numDept is
                // null.
                ville.numDept?.let(callback) ?: let {
                    MFLog.e("no departement found")
                }
            }
            if (error != null && forecastManager == null) {
                MFLog.e(error.message)
            }
        }


    /**
     * Subscribe to vigilance by departement
     * @param vigilance vigilance type
     * @param ville Ville - city
     */
    fun subscribeVigilanceToVilleDep(vigilance: Vigilance, ville: Ville) {
        // A city with no department number is skipped without subscribing or logging.
        val insee = ville.numDept ?: return
        // Corsica ("20") is split into two departements
        if (insee == "20") {
            val departements = arrayOf("2A", "2B")
            for (departement in departements) {
                fcmInstance.subscribeToTopicVigilance(vigilance, departement)
            }
        } else {
            fcmInstance.subscribeToTopicVigilance(vigilance, insee)
        }
    }

    /**
     * Subscribe to vigilance by INSEE
     * @param vigilance vigilance type
     * @param ville Ville - city
     */
    fun subscribeVigilanceToVilleInseepp(vigilance: Vigilance, ville: Ville) {
        // Coordinates are stored as strings; a missing or non-numeric one ends the call quietly.
        val latitude = ville.latitude?.toDoubleOrNull() ?: return
        val longitude = ville.longitude?.toDoubleOrNull() ?: return
        // substring(0..4) keeps the first five characters, so "abcdefg" becomes "abcde"; an id
        // shorter than five characters throws StringIndexOutOfBoundsException inside the callback.
        retrieveInseeppAndDo(latitude, longitude) { insee: String ->
            fcmInstance.subscribeToTopicVigilance(vigilance, insee.substring(0..4))
        }
    }

    /**
     * Subscribe to departement vigilance from favoris
     * @param vigilance Vigilance - vigilance type
     */
    fun subscribeToDepFavorisIn(vigilance: Vigilance) {
        // Each favourite subscribes on its own; an empty table subscribes nothing.
        for (favoris in this.retrieveFavoris()) {
            subscribeVigilanceToFavoriDep(vigilance, favoris)
        }
    }

    /**
     * Subscribe to departement vigilance from a favori
     * @param vigilance Vigilance - vigilance type
     */
    fun subscribeVigilanceToFavoriDep(vigilance: Vigilance, favori: Favoris) {
        val ville = favori.ville
        if (ville != null) {
            this.subscribeVigilanceToVilleDep(vigilance, ville)
        }
    }

    /**
     * Subscribe to geoloc departement vigilance
     * @param vigilance Vigilance vigilance type
     */
    fun subscribeToDepGeolocIn(vigilance: Vigilance) {
        // A null last location ends the call; otherwise the department comes from a full forecast
        // request for those coordinates.
        locationRepository.getLastLocation { location ->
            if (location == null) return@getLastLocation
            retrieveDepartementAndDo(location.latitude, location.longitude) { departement ->
                // Corsica ("20") is split into two departements
                if (departement == "20") {
                    // Applies the same Corsica rule as subscribeVigilanceToVilleDep, here to the
                    // department returned by the forecast.
                    arrayOf("2A", "2B").forEach { fcmInstance.subscribeToTopicVigilance(vigilance, it) }
                } else {
                    fcmInstance.subscribeToTopicVigilance(vigilance, departement)
                }
            }

        }
    }

    /**
     * Subscribe to town vigilance from favoris
     * @param vigilance Vigilance - vigilance type
     */
    fun subscribeToVilleFavorisIn(vigilance: Vigilance) {
        for (favoris in this.retrieveFavoris()) {
            subscribeVigilanceToFavoriInseepp(vigilance, favoris)
        }
    }

    /**
     * Subscribe to town vigilance from a favori
     * @param vigilance Vigilance - vigilance type
     */
    fun subscribeVigilanceToFavoriInseepp(vigilance: Vigilance, favori: Favoris) {
        val ville = favori.ville
        if (ville != null) {
            subscribeVigilanceToVilleInseepp(vigilance, ville)
        }
    }

    /**
     * Subscribe to town vigilance from geoloc
     * @param vigilance Vigilance vigilance type
     */
    fun subscribeToVilleGeolocIn(vigilance: Vigilance) {
        locationRepository.getLastLocation { location ->
            if (location == null) return@getLastLocation
            // Uses the same five-character cut as subscribeVigilanceToVilleInseepp, with the same
            // failure when the id is shorter.
            retrieveInseeppAndDo(location.latitude, location.longitude) { insee: String ->
                fcmInstance.subscribeToTopicVigilance(vigilance, insee.substring(0..4))
            }
        }
    }

    /**
     * update red and predict subscription
     */
    fun updateVigilancesRedAndPredictSubscriptions() {
        // The removals are only requested here: their done callbacks are not awaited, and the
        // subscriptions below start right after.
        this.unsubscribeFromAllIn(Vigilance.ROUGE)
        this.unsubscribeFromAllIn(Vigilance.PREDICT)
        this.subscribeToDepFavorisIn(Vigilance.ROUGE)
        this.subscribeToDepGeolocIn(Vigilance.ROUGE)
        this.subscribeToLastVisitedDepIn(Vigilance.ROUGE)
        // Re-adds red for every department currently subscribed to orange, since the red removal
        // above also cleared those.
        this.subscribeToVigilanceOrangeInRouge()
        this.subscribeToVilleFavorisIn(Vigilance.PREDICT)
        this.subscribeToVilleGeolocIn(Vigilance.PREDICT)
        this.subscribeToLastVisitedVilleIn(Vigilance.PREDICT)
    }

    private fun subscribeToVigilanceOrangeInRouge() {
        // Each existing orange topic's partialTopic is reused as the department for the matching
        // red subscription.
        fcmInstance.getTopicVigilance(Vigilance.ORANGE).forEach {
            fcmInstance.subscribeToTopicVigilance(Vigilance.ROUGE, it.partialTopic)
        }
    }

    fun subscribeToLastVisitedVilleIn(vigilance: Vigilance) {
        // The last viewed city is read from stored state; if there is none, nothing is subscribed.
        val lastVisitedCity = lastCityViewHelper.getLastCityViewed(context)
        if (lastVisitedCity != null) {
            this.subscribeVigilanceToVilleInseepp(vigilance, lastVisitedCity)
        }
    }

    fun subscribeToLastVisitedDepIn(vigilance: Vigilance) {
        // Reads the same last viewed city as subscribeToLastVisitedVilleIn, but subscribes it by
        // department, including the Corsica split.
        val lastVisitedCity: Ville? = lastCityViewHelper.getLastCityViewed(context)
        if (lastVisitedCity != null) {
            this.subscribeVigilanceToVilleDep(vigilance, lastVisitedCity)
        }
    }
}

/*
 * Backs the notifications settings screen by reading and writing the notification preferences kept
 * in FcmHelper, and by reporting them to the UI through one LiveData of Event values. start()
 * clears the Nautilus morning flag, loads the favourite cities from the database and then emits
 * one toggle event for each switch. Vigilance subscriptions are made once per selected departement
 * through VigilanceSubscription. Nautilus subscriptions cover a single favourite city, and the
 * current topic is always left before the new one is joined. The update*State methods save a new
 * switch state first and then echo it back as an event.
 */
package fr.ixsadex.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.db.DatabaseHelper
import fr.ixsadex.db.Favoris
import fr.ixsadex.messenging.NautilusSubscription
import fr.ixsadex.messenging.VigilanceSubscription
import fr.ixsadex.service.location.LocationService
import fr.ixsadex.util.FcmHelper
import fr.ixsadex.util.isNotNull

class NotificationsViewModel: ViewModel() {
    sealed class Event {
        class RefreshFavorite(val cities: List<Favoris>) : Event()
        class ToggleVigilance(val state: Boolean) : Event()
        class ToggleNautilus(val state: Boolean) : Event()
        class ToggleLocationVigilance(val state: Boolean) : Event()
    }

    /**
     * Every UI update goes through this single LiveData. setValue must run on the main thread. An
     * inactive observer only receives the latest of the events set in a row, such as the three in
     * getButtonsState.
     */
    val event by lazy {
        MutableLiveData<Event>()
    }
    private var nautilusSubscription = NautilusSubscription()
    private var vigilanceSubscription = VigilanceSubscription()

    val selectedDepartementId: String
        get() = FcmHelper.vigilanceSelectedDepId

    var dptListSelected: List<String>
        get() = FcmHelper.getSelectedDptList()
        set(selectedDepartement) = FcmHelper.setSelectedDptList(selectedDepartement)

    var checkedIndex: List<Boolean>
        get() = FcmHelper.getCheckedIndex()
        set(checkedIndex) = FcmHelper.setCheckedIndex(checkedIndex)

    fun getBackgroundSelectedDpt(): String {
        return FcmHelper.vigilanceBackgroundDept
    }

    private fun isNotificationVigilanceEnabled(): Boolean {
        return FcmHelper.isNotificationVigilanceEnabled
    }

    private fun setNotificationVigilanceEnabled(isNotificationEnabled: Boolean) {
        FcmHelper.isNotificationVigilanceEnabled = isNotificationEnabled
    }

    fun isNotificationVigilanceLocationEnabled(): Boolean {
        return FcmHelper.isNotificationVigilanceLocationEnabled
    }

    fun setNotificationVigilanceLocationEnabled(enabled: Boolean) {
        FcmHelper.isNotificationVigilanceLocationEnabled = enabled
    }

    private fun isNotificationNautilusEnabled(): Boolean {
        return FcmHelper.isNotificationNautilusEnabled
    }

    private fun setNotificationNautilusEnabled(isNotificationEnabled: Boolean) {
        FcmHelper.isNotificationNautilusEnabled = isNotificationEnabled
    }

    private fun setSubscribedNautilusMorning(subscribedNautilusMorning: Boolean) {
        FcmHelper.subscribedNautilusMorning = subscribedNautilusMorning
    }

    private fun setSubscribedNautilusEvening(subscribedNautilusEvening: Boolean) {
        FcmHelper.subscribedNautilusEvening = subscribedNautilusEvening
    }

    var favorisSubscribed: Favoris?
        get() = FcmHelper.favorisSubscribed
        set(favorisSubscribed) {
            FcmHelper.favorisSubscribed = favorisSubscribed
        }

    fun start() {
        // The morning flag is reset to false on every start, before the list and the switch states
        // are sent.
        setSubscribedNautilusMorning(false)
        getFavoriteList()
        getButtonsState()
    }

    private fun getButtonsState() {
        event.value = Event.ToggleVigilance(isNotificationVigilanceEnabled())
        event.value = Event.ToggleLocationVigilance(isNotificationVigilanceLocationEnabled())
        event.value = Event.ToggleNautilus(isNotificationNautilusEnabled())
    }

    private fun getFavoriteList() {
        DatabaseHelper.getHelper(MeteoFranceApplication.context).favorisDao.let { dao ->
            val list = dao.queryForAll()
            // Only cities whose ville.idPays equals "Europe/Paris" are kept. The list from
            // queryForAll is filtered in place before it is emitted.
            list.removeIf { it.ville.idPays != "Europe/Paris" }
            event.value = Event.RefreshFavorite(list)
        }

    }

    fun subscribeToVigilanceOrange(done: (Boolean) -> Unit = {}) {
        // There is one subscribe call per selected departement, and done goes to each one, so it
        // may run several times. If the list is empty, nothing is called and done never runs.
        dptListSelected.forEach {
            vigilanceSubscription.subscribeToVigilanceOrange(it, done)
        }
    }

    fun unsubscribeFromVigilanceOrange(done: (Boolean) -> Unit = {}) {
        dptListSelected.forEach {
            vigilanceSubscription.unsubscribeFromVigilanceOrange(it, false, done)
        }
    }

    fun subscribeToFavoriteCity(done: (Boolean) -> Unit = {}): NautilusSubscription {
        // The subscription happens inside the unsubscribe callback. If favorisSubscribed is null
        // at that point, nothing is subscribed and done is never called.
        nautilusSubscription.unsubscribeFromCurrentNautilusTopic {
            if(favorisSubscribed.isNotNull()) {
                nautilusSubscription.subscribeToFavori(favorisSubscribed, done)
            }
        }
        return nautilusSubscription
    }

    fun subscribeToFavoriteCity(favoris: Favoris?, done: (Boolean) -> Unit = {}): NautilusSubscription {
        nautilusSubscription.unsubscribeFromCurrentNautilusTopic {
            // The new favourite is saved to FcmHelper only once the old topic has been left. A
            // null favoris is saved and passed on unchanged.
            favorisSubscribed = favoris
            nautilusSubscription.subscribeToFavori(favoris, done)
        }
        return nautilusSubscription
    }

    fun unsubscribeFromCurrentTopic(done: (Boolean) -> Unit = {}) {
        nautilusSubscription.unsubscribeFromCurrentNautilusTopic(done)
    }

    fun subscribeToLocationDpt(done: (Boolean) -> Unit = {}) {
        // An empty background departement skips the subscription, but the location service is
        // restarted in every case.
        if (getBackgroundSelectedDpt() != ""){
            vigilanceSubscription.subscribeToVigilanceOrange(getBackgroundSelectedDpt(), done)
        }
        LocationService.reStart(MeteoFranceApplication.context)
    }

    fun unsubscribeToLocationDpt(done: (Boolean) -> Unit = {}) {
        // As in subscribeToLocationDpt, an empty departement skips the call, while the service is
        // stopped regardless.
        if (getBackgroundSelectedDpt() != "") {
            vigilanceSubscription.unsubscribeFromVigilanceOrange(getBackgroundSelectedDpt(), true, done)
        }
        LocationService.stop(MeteoFranceApplication.context)
    }

    fun updateVigilanceState(newState: Boolean) {
        // The preference is saved before the event is sent, so an observer reading FcmHelper
        // already sees the new value.
        setNotificationVigilanceEnabled(newState)
        event.value = Event.ToggleVigilance(newState)
    }

    fun updateVigilanceLocationState(newState: Boolean) {
        setNotificationVigilanceLocationEnabled(newState)
        event.value = Event.ToggleLocationVigilance(newState)
    }

    fun updateNautilusState(newState: Boolean) {
        setNotificationNautilusEnabled(newState)
        event.value = Event.ToggleNautilus(newState)
    }

    fun updateNautilusEveningState(newState: Boolean) {
        // Unlike the other update methods, this one sends no event.
        setSubscribedNautilusEvening(newState)
    }
}

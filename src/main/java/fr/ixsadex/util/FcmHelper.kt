/*
 * Keeps notification subscription state in the default shared preferences and forwards subscribe
 * and unsubscribe requests to a Subscriber. Flags and JSON strings are read and written on each
 * access, and Gson with type tokens turns stored JSON back into typed lists. Each vigilance level
 * has its own JSON list of VigilanceFcm entries. The stored list is updated first, and the
 * subscriber is then called with the level label joined to the entry's partial topic. A single
 * Nautilus topic is remembered under one key so that it can later be unsubscribed without the
 * caller passing it.
 */
package fr.ixsadex.util

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.db.Favoris
import fr.ixsadex.messenging.FcmSubscriber
import fr.ixsadex.messenging.Subscriber
import fr.ixsadex.rest.model.VigilanceFcm

object FcmHelper {

    /**
     * Used by every subscribe and unsubscribe call below; the success flag its callbacks receive
     * is handed on to each caller's done.
     */
    private var fcmSubscriber: Subscriber = FcmSubscriber()

    /**
     * Fetched on each access, so every property reads the currently stored value.
     */
    private fun getSharedPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(MeteoFranceApplication.getContext())
    }

    /**
     * These subclasses capture the generic type argument, so their type carries the full list or
     * class type Gson needs to deserialize the elements.
     */
    private class CheckedDptType : TypeToken<List<Boolean>>()
    private class ListDptType : TypeToken<List<String>>()
    private class VigilanceListType : TypeToken<List<VigilanceFcm>>()
    private class FavorisType : TypeToken<Favoris>()

    var isNotificationNautilusEnabled: Boolean
        get() = getSharedPreferences().getBoolean("enable_fcm_nautilus_notifications", false)
        set(value) = getSharedPreferences().edit().putBoolean("enable_fcm_nautilus_notifications", value).apply()

    /**
     * A null string is parsed as "[]", giving an empty list.
     */
    private fun getCheckedDptFromStringJson(json: String?): List<Boolean> = Gson().fromJson(json ?: "[]", CheckedDptType().type)

    private fun getListDptFromStringJson(json: String?): List<String> = Gson().fromJson(json ?: "[]", ListDptType().type)

    private fun getListVigilancesFromStringJson(json: String?): List<VigilanceFcm> = Gson().fromJson(json ?: "[]", VigilanceListType().type)

    var subscribedNautilusMorning: Boolean
        get() = getSharedPreferences().getBoolean("subscribed_nautilus_morning", false)
        set(value) = getSharedPreferences().edit().putBoolean("subscribed_nautilus_morning", value).apply()

    /**
     * Unlike the morning flag, this one reads as true until a value is stored.
     */
    var subscribedNautilusEvening: Boolean
        get() = getSharedPreferences().getBoolean("subscribed_nautilus_evening", true)
        set(value) = getSharedPreferences().edit().putBoolean("subscribed_nautilus_evening", value).apply()

    var favorisSubscribed: Favoris?
        get() = getSharedPreferences().getString("subscribed_nautilus_favoris", "")?.let { Gson().fromJson(it, FavorisType().type) }
        set(value) = getSharedPreferences().edit().putString("subscribed_nautilus_favoris", Gson().toJson(value)).apply()

    /**
     * The topic is saved before the subscriber is called, so it stays stored even if the
     * subscription reports failure; unsubscribeFromCurrentNautilusTopic reads this same key.
     */
    fun subscribeToNautilusTopic(topic: String, done: (Boolean) -> Unit) = getSharedPreferences().edit().putString("suscribed_topic_fcm", topic).apply().also {
        fcmSubscriber.subscribe(topic) {
            MFLog.i("FCM INFO : Subscribe to topic $topic")
            done(it)
        }
    }

    /**
     * Reads the topic saved by subscribeToNautilusTopic. If none is stored, done gets false and
     * the subscriber is not called; otherwise the key is removed before the unsubscribe result is
     * known.
     */
    fun unsubscribeFromCurrentNautilusTopic(done: (Boolean) -> Unit) {
        val topic = getSharedPreferences().getString("suscribed_topic_fcm", "") ?: ""
        if ("" != topic) {
            getSharedPreferences().edit().remove("suscribed_topic_fcm").apply()
            fcmSubscriber.unsubscribe(topic) {
                MFLog.i("FCM INFO : Unsubscribe to topic $topic")
                done(it)
            }
        } else done(false)
    }

    var isNotificationVigilanceEnabled: Boolean
        get() = getSharedPreferences().getBoolean("enable_fcm_vigilance_notifications", false)
        set(value) = getSharedPreferences().edit().putBoolean("enable_fcm_vigilance_notifications", value).apply()

    var isNotificationVigilanceLocationEnabled: Boolean
        get() = getSharedPreferences().getBoolean("enable_fcm_vigilance_location_notifications", false)
        set(value) = getSharedPreferences().edit().putBoolean("enable_fcm_vigilance_location_notifications", value).apply()

    val vigilanceSelectedDepId: String
        get() = getSharedPreferences().getString("pushVigilanceDptId", "") ?: ""

    /**
     * Stored as a JSON array of strings; an absent key yields an empty list.
     */
    fun getSelectedDptList(): List<String> = getListDptFromStringJson(getSharedPreferences().getString("vigilance_subscribed_list_dpt", "[]"))

    fun setSelectedDptList(value: List<String>) = getSharedPreferences().edit().putString("vigilance_subscribed_list_dpt", Gson().toJson(value)).apply()

    /**
     * Kept as a JSON array of booleans under its own key; nothing here ties its length to the
     * selected department list.
     */
    fun getCheckedIndex(): List<Boolean> = getCheckedDptFromStringJson(getSharedPreferences().getString("vigilance_checked_list_dpt", "[]"))

    fun setCheckedIndex(value: List<Boolean>) = getSharedPreferences().edit().putString("vigilance_checked_list_dpt", Gson().toJson(value)).apply()

    var vigilanceBackgroundDept: String
        get() = getSharedPreferences().getString("vigilance_background_dpt", "") ?: ""
        set(value) = getSharedPreferences().edit().putString("vigilance_background_dpt", value).apply()

    /**
     * Returns the subscribed topics of the given level
     * @param vigilance : ROUGE, ORANGE, PREDICT
     * @return The list of subscribed topics
     * */

    fun getTopicVigilance(vigilance: Vigilance): List<VigilanceFcm> {
        // Each level reads its own key, and an absent key gives "[]" and so an empty list.
        return when (vigilance) {
            Vigilance.ROUGE -> getListVigilancesFromStringJson(getSharedPreferences().getString("vigilance_subscribed_red_topics", "[]"))
            Vigilance.ORANGE -> getListVigilancesFromStringJson(getSharedPreferences().getString("vigilance_subscribed_orange_topics", "[]"))
            Vigilance.PREDICT -> getListVigilancesFromStringJson(getSharedPreferences().getString("vigilance_subscribed_predict_topics", "[]"))
        }
    }

    /**
     * Subscribes to a topic and updates the shared preferences
     * @param vigilance : vigilance level of the topic
     */
    fun subscribeToTopicVigilance(vigilance: Vigilance, topicNum: String, done: (Boolean) -> Unit = {}) {
        val vigilances = getTopicVigilance(vigilance).toMutableList()
        val vigilanceToAdd = VigilanceFcm(topicNum)

        // If an entry already has topicNum as its topic, done gets false and neither preferences
        // nor the subscriber are touched; otherwise the add in this condition appends the new
        // entry to the copy.
        if (vigilances.any { it.topic == topicNum } || vigilances.add(vigilanceToAdd).not()) {
            done(false)
        } else {
            // The list is saved before the subscriber's result arrives, so the stored list keeps
            // the topic even if subscribing then fails.
            updateVigilanceTopicsInSharedPreferences(vigilance, vigilances)
            fcmSubscriber.subscribe(vigilance.label + vigilanceToAdd.partialTopic, done)
        }
    }

    /**
     * Unsubscribes to a topic and updates the shared preferences
     * @param vigilance : vigilance level of the topic
     */
    fun unsubscribeFromTopicVigilance(vigilance: Vigilance, topicNum: String, done: (Boolean) -> Unit = {}) {
        val vigilances = getTopicVigilance(vigilance).toMutableList()
        // Only the first entry with a matching topic is removed.
        val vigilanceToRemove = vigilances.firstOrNull { it.topic == topicNum }

        if (vigilanceToRemove != null) {
            vigilances.remove(vigilanceToRemove)
            updateVigilanceTopicsInSharedPreferences(vigilance, vigilances)
            fcmSubscriber.unsubscribe(vigilance.label + vigilanceToRemove.partialTopic, done)
        } else
            done(false)
    }

    /**
     * Unsubscribes to all of the subscribed topics
     */
    fun unsubscribeFromAllIn(vigilance: Vigilance, done: () -> Unit) {
        // Each entry is unsubscribed with the default no-op callback, and each call rereads and
        // rewrites the stored list. done is called right after the loop and does not depend on
        // those callbacks.
        getTopicVigilance(vigilance).forEach {
            unsubscribeFromTopicVigilance(vigilance, it.topic)
        }
        done()
    }

    /**
     * Stores the subscribed topics of the given level as JSON in the shared preferences
     */
    private fun updateVigilanceTopicsInSharedPreferences(vigilance: Vigilance, vigilances: List<VigilanceFcm>) = when (vigilance) {
        Vigilance.ROUGE -> getSharedPreferences().edit().putString("vigilance_subscribed_red_topics", Gson().toJson(vigilances)).apply()
        Vigilance.ORANGE -> getSharedPreferences().edit().putString("vigilance_subscribed_orange_topics", Gson().toJson(vigilances)).apply()
        Vigilance.PREDICT -> getSharedPreferences().edit().putString("vigilance_subscribed_predict_topics", Gson().toJson(vigilances)).apply()
        else -> Unit
    }
}

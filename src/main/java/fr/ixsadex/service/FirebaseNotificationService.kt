/*
 * Turns incoming Firebase push messages into local notifications. onMessageReceived reads the
 * sender topic, and getTypeNotifFrom pulls a single capital letter out of it. That letter picks
 * the handler. "A" builds a Nautilus notification from the data payload, after checking the
 * morning or evening subscription flags in FcmHelper and that the forecast time has not passed.
 * "R", "O" and "P" build red vigilance, orange vigilance and predict notifications from the title
 * and body of the notification block. Messages from any other sender are only logged.
 */
package fr.ixsadex.service

import android.annotation.SuppressLint
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.messenging.NautilusNotification
import fr.ixsadex.messenging.PredictNotification
import fr.ixsadex.messenging.VigilanceOrangeNotification
import fr.ixsadex.messenging.VigilanceRedNotification
import fr.ixsadex.util.FcmHelper
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.isMorning
import fr.ixsadex.util.toStringOrEmpty
import java.util.Date

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class FirebaseNotificationService : FirebaseMessagingService() {

    companion object {
        /**
         * Prefix expected in the sender topic; getTypeNotifFrom escapes its slashes before putting
         * it into the regex.
         */
        private const val REQUEST_START = "/topics/"
    }

    override fun onCreate() {
        super.onCreate()
        MFLog.d("FirebaseNotificationService created")
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        MFLog.d("refreshed token $token")
    }

    /**
     * Checks the Nautilus subscription matching the current time of day.
     */
    private fun shouldSendNotif(): Boolean {
        // Which flag is read depends on isMorning, so the hours that count as morning are decided
        // there, not here.
        return if (Date().isMorning()) FcmHelper.subscribedNautilusMorning else FcmHelper.subscribedNautilusEvening
    }

    override fun onMessageReceived(message: RemoteMessage) {
        MFLog.d("Message received from : ${message.from}")

        val from = message.from
        // A missing sender, or one that fails the topic pattern, leaves this null and nothing is
        // dispatched.
        val typeNotif = from?.let { getTypeNotifFrom(it) }
        typeNotif?.let {
            // Letters other than these four match no branch and the message is silently ignored.
            when (it) {
                "A" -> handleNautilusNotification(message.data)
                "R" -> handleRougeNotification(message)
                "O" -> handleOrangeNotification(message)
                "P" -> handlePredictNotification(message)
            }
        }
    }

    override fun onDeletedMessages() {
        MFLog.d("Deleted messages callback")
        super.onDeletedMessages()
    }

    private fun handleNautilusNotification(data: Map<String, String>) {
        MeteoFranceApplication.getTracker().Screens().add("nautilus_display").setLevel2(1).sendView()
        // Each field becomes null if its key is absent or does not parse. For example, a
        // "dateprevi" of "120" yields 120000 ms.
        val ind = data["indicatif"]?.toStringOrEmpty()
        // "dateprevi" is sent in seconds
        val datePrevi = data["dateprevi"]?.toLongOrNull()?.times(1000)
        val w1 = data["w1"]?.toIntOrNull()
        val t = data["t"]?.toIntOrNull()
        val ville = data["ville"]?.toStringOrEmpty()
        // All five fields are required; if any is missing, the whole payload is logged as an error
        // and nothing is shown.
        if (ind != null && datePrevi != null && w1 != null && t != null && ville != null) {
            // Whether to send depends on shouldSendNotif() and on the forecast date not being past;
            // the date comparison below also picks the reason text for the log.
            when (shouldSendNotif() && !Date().after(Date(datePrevi))) {
                true -> {
                    val notificationTemp = NautilusNotification(MeteoFranceApplication.getContext(), ind, datePrevi, w1, t, ville)
                    MFLog.d("Receiving valid notification for $ind")
                    notificationTemp.send()
                }
                else -> MFLog.d("NotificationTemp not sent : ${when {
                    Date().after(Date(datePrevi)) -> "Prior to current date"
                    else -> "Not subscribed to ${if (Date().isMorning()) "morning" else "evening"}"
                }}")
            }
        } else MFLog.e("Missing data input from nautilus notification, $data")
    }

    private fun handleOrangeNotification(message: RemoteMessage){
        // The orange, red and predict handlers all need a notification block with both a title and
        // a body. Data-only messages, or ones missing either field, produce nothing.
        message.notification?.let {
            it.title?.let { title ->
                it.body?.let { body ->
                    VigilanceOrangeNotification(MeteoFranceApplication.getContext(), title, body).send()
                }
            }
        }
    }

    private fun handleRougeNotification(message: RemoteMessage){
        message.notification?.let {
            it.title?.let { title ->
                it.body?.let { body ->
                    VigilanceRedNotification(MeteoFranceApplication.getContext(), title, body).send()
                }
            }
        }
    }

    private fun handlePredictNotification(message: RemoteMessage) {
        message.notification?.let {
            it.title?.let { title ->
                it.body?.let { body ->
                    PredictNotification(MeteoFranceApplication.getContext(), title, body).send()
                }
            }
        }
    }

    private fun getTypeNotifFrom(topic: String): String? {
        // Example: "/topics/R123" gives group 2 = "R". "/topics/AB1" has no match, because the
        // letter must be followed directly by digits, so the result is null.
        val regex = Regex("(${REQUEST_START.replace("/", "\\/")})([A-Z])([0-9]+)")
        return regex.find(topic)?.groupValues?.get(2)
    }
}

/*
 * Prediction notification that keeps the base defaults and uses request code 110 for both intents,
 * while its companion sets up the predict channel.
 */
package fr.ixsadex.messenging

import android.content.Context
import fr.ixsadex.R

class PredictNotification(
    context: Context,
    title: String,
    body: String
    ) :
    MeteoNotification(
            context,
            R.string.predict_notification_channel_id,
            110,
            110,
            title, body) {
    companion object : MessageNotificationFactory(
            R.string.predict_notification_channel_id,
            R.string.predict_label,
            R.string.predict_channel_description)
}

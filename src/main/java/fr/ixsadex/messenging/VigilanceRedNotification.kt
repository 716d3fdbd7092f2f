/*
 * Red vigilance notification tinted with the red vigilance colour and using request code 120 for
 * its intents, while its companion registers its channel.
 */
package fr.ixsadex.messenging

import android.content.Context
import androidx.core.content.ContextCompat
import fr.ixsadex.R

class VigilanceRedNotification(
    context: Context,
    title: String,
    body: String
    ) :
    MeteoNotification(
        context,
        R.string.vigilance_red_notification_channel_id,
        120,
        120,
        title, body, color = ContextCompat.getColor(context, R.color.vigilance_red)) {

    companion object : MessageNotificationFactory(
            R.string.vigilance_red_notification_channel_id,
            R.string.vigilance_red_label,
            R.string.vigilance_red_channel_description)
}

/*
 * Orange vigilance notification that uses the orange vigilance colour and request code 100, while
 * its companion registers the orange vigilance channel.
 */
package fr.ixsadex.messenging

import android.content.Context
import androidx.core.content.ContextCompat
import fr.ixsadex.R

class VigilanceOrangeNotification(
    context: Context,
    title: String,
    body: String
    ) :
    MeteoNotification(
        context,
        R.string.vigilance_orange_notification_channel_id,
        100,
        100,
        title,
        body, color = ContextCompat.getColor(context, R.color.vigilance_orange)) {

    companion object : MessageNotificationFactory(
        R.string.vigilance_orange_notification_channel_id,
        R.string.vigilance_orange_label,
        R.string.vigilance_orange_channel_description)
}

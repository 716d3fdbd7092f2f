/*
 * Base for the app's local notifications: subclasses supply a channel string resource, request
 * codes for two PendingIntents, and text, and send() builds and posts the notification.
 * getBuilder() combines these fields with a content intent that opens the splash screen and a
 * settings action that opens the notifications screen, and subclasses override these hooks to
 * change that. Each subclass's companion is a MessageNotificationFactory that registers the
 * matching channel on Android O and later.
 */
package fr.ixsadex.messenging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.activity.NotificationsActivity
import fr.ixsadex.activity.SplashscreenActivity_

/**
 * channelId is a string resource id whose text is the channel id, while the two intent values are
 * request codes. Notifications sharing a code share one PendingIntent, which FLAG_UPDATE_CURRENT
 * overwrites with the latest intent.
 */
abstract class MeteoNotification(
        val context: Context,
        private val channelId: Int,
        protected val notificationPendingIntent: Int,
        private val settingsPendingIntent: Int,
        open val title: String,
        open val body: String,
        private var style: NotificationCompat.Style = NotificationCompat.BigTextStyle().bigText(body),
        open val smallIconId: Int = R.drawable.mf_notif,
        open var color: Int = ContextCompat.getColor(context, R.color.color_primary)
) {

    open fun getBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, context.getString(channelId)).apply {
            setSmallIcon(smallIconId)
            setColor(color)
            setContentTitle(title)
            setStyle(NotificationCompat.BigTextStyle().bigText(body))
            setAutoCancel(true)
            addAction(settingsAction())
            setContentIntent(notificationPendingIntent())

            // Below Android O, priority is set on each notification; from O on, the channel
            // importance set in setupChannel decides it instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
            }
        }
    }

    protected open fun notificationPendingIntent(): PendingIntent {
        val intent = Intent(
                MeteoFranceApplication.getContext(),
                SplashscreenActivity_::class.java
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // FLAG_IMMUTABLE is added only from Android M on, and older versions get just
        // FLAG_UPDATE_CURRENT.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent
                    .getActivity(context, notificationPendingIntent, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(
                    context, notificationPendingIntent, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    protected open fun settingsAction(): NotificationCompat.Action {
        val intent = NotificationsActivity.Comp.makeIntent()
        // NEW_TASK with CLEAR_TASK starts the settings screen in a fresh task and drops any
        // activities already in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return NotificationCompat.Action(
                0,
                context.getString(R.string.settings),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                            context, settingsPendingIntent, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                            context, settingsPendingIntent, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
        )
    }

    open fun send() {
        NotificationManagerCompat
                .from(context)
                        .notify(System.currentTimeMillis().toInt(), getBuilder().build())
    }

    open class MessageNotificationFactory(
            private val channelId: Int,
            private val labelId: Int,
            private val descriptionId: Int) {

        /**
         * Creates the channel with default importance and does nothing below Android O. Creating a
         * channel that already exists only updates its name and description.
         */
        open fun setupChannel(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                        NotificationChannel(context.getString(channelId),
                                context.getString(labelId),
                                NotificationManager.IMPORTANCE_DEFAULT)
                channel.description = context.getString(descriptionId)
                val notificationManager =
                        context
                                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                notificationManager.createNotificationChannel(channel)
            }
        }
    }

}

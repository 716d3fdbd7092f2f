/*
 * Builds the next-morning forecast notification for one city: the title joins the tomorrow-morning
 * label with the city name, and the body gives the weather text for code w1 and a temperature.
 * Tapping the notification opens the splash screen with extras that name the city. The large icon
 * is made by inflating a layout, setting the weather picture and rendering the view to a bitmap.
 * The companion registers the nautilus channel.
 */
package fr.ixsadex.messenging

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.activity.SplashscreenActivity_
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.WeatherUtils
import fr.ixsadex.util.getWeatherStringFromCode
import kotlin.math.round

class NautilusNotification(context: Context,
        private val inseepp: String,
        private val dt: Long,
        private val w1: Int,
        temp: Int,
        nom: String) :
        MeteoNotification(
                context,
                R.string.nautilus_notification_channel_id,
                90,
                90,
                "", "") {


    private val notificationTitle: String =
            "${dtString()} ${context.getString(R.string.at)} ${nom}"
    private val notificationBody: String =
            "${getWeatherStringFromCode(w1)}, ${round(temp / 10.0).toInt()}°C"

    private fun dtString(): String =
    context.getString(R.string.tomorrow_morning)

    private fun mapPendingIntent(): PendingIntent {
        val intent = Intent(
                MeteoFranceApplication.getContext(),
                SplashscreenActivity_::class.java).apply {
            // These extras pass a launch flag and the city's inseepp value to the opened activity.
            putExtra("startFromNautilus", true)
            putExtra("extra_city_inseepp", inseepp)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // The inherited request code 90 is used, so a newer nautilus notification replaces the
        // extras in an older one that is still shown.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                    context, notificationPendingIntent, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                    context, notificationPendingIntent, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    override fun notificationPendingIntent(): PendingIntent = this.mapPendingIntent()

    private fun getLargeIcon(): Bitmap =
            FrameLayout(context).apply {
                View.inflate(context, R.layout.notification_nautilus_large_ic, this)
                // The non-null assertion throws if the layout has no ImageView with that id.
                val largePictoImageView: ImageView = findViewById<ImageView>(R.id.picto_weather_nautilus_large)!!
                largePictoImageView.setImageResource(WeatherUtils.getLargePictoForW1Code(w1))
            }.let {
                ViewUtils.getViewBitmap(it)
            }



    /**
     * The base builder runs first, and then its title is replaced and the content text and large
     * icon are added.
     */
    override fun getBuilder(): NotificationCompat.Builder = super.getBuilder().apply {
        setContentTitle(this@NautilusNotification.notificationTitle)
        setContentText(this@NautilusNotification.notificationBody)
        setLargeIcon(getLargeIcon())
    }

    companion object : MessageNotificationFactory(
            R.string.nautilus_notification_channel_id,
            R.string.nautilus_channel_title,
            R.string.nautilus_channel_description)
}

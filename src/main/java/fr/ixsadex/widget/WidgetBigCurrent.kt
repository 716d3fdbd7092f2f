/*
 * Fills the current-conditions widget layout with the city name, the device's date and clock time,
 * today's maximum and minimum from the first daily summary, and wind, gusts, temperature and picto
 * from the first 48-hour entry. Both lists are map values in iteration order. An empty list yields
 * null instead of throwing. Wind, gust and picto views are written only when WeatherUtils accepts
 * the matching value, so a rejected value leaves the layout's current content in those views.
 */
package fr.ixsadex.widget

import android.content.ComponentName
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.bean.PrevisionFull
import fr.ixsadex.bean.enums.WeatherPictoType
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.WeatherUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WidgetBigCurrent : BaseWidget() {

    /*
    VIEW IDs
    */
    override val containerView: Int get() = R.id.widget_25_container_2

    override val cacheView: Int get() = R.id.not_signed_in_layout_widget_2

    override val rootView: Int get() = R.id.root_widget_2

    override val vigiIconView: Int get() = R.id.vigilance_icon_widget_2

    override val layoutId: Int get() = R.layout.widget_layout_24

    /*
    FIELDS
    */
    override val appWidgetIds: IntArray get() = appWidgetManager.getAppWidgetIds(widgetComponent)
    /**
     * Built fresh for this class on each access and used by appWidgetIds to find every placed
     * instance.
     */
    override val widgetComponent: ComponentName get() = ComponentName(ctx, WidgetBigCurrent::class.java)

    override fun updateContent(views: RemoteViews, full: PrevisionFull) {
        // Le nom de la ville ("Montpellier", "Lyon"...)
        val ville = full.ville
        val previsions48h = full.previsions48h.values.toList()

        val resumeMeteo = full.resumesMeteo.values.toList()
        val prevision48hJ0 = previsions48h.getOrNull(0)
        val resumeMeteoJ0 = resumeMeteo.getOrNull(0)

        views.setViewVisibility(R.id.not_signed_in_layout_widget_2, View.GONE)
        views.setViewVisibility(R.id.widget_25_container_2, View.VISIBLE)

        views.setTextViewText(R.id.city_name_2, ville.nom)

        // Calendar.getInstance and SimpleDateFormat use the device's default time zone, not the
        // city's, so date and time follow the phone; the pattern gives the full weekday name and
        // then day/month, all uppercased.
        val formatedDate = SimpleDateFormat("EEEE dd/MM", Locale.getDefault()).format(Calendar.getInstance().time).uppercase(Locale.getDefault())
        views.setTextViewText(R.id.date_2, formatedDate)

        // The time shown is the moment of this update and only changes when the widget is updated
        // again.
        val formatedTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().time)
        views.setTextViewText(R.id.current_hour_hour, formatedTime)
        fun setTemp(text: String?, viewId: Int): Unit = views.setTextViewText(viewId, WeatherUtils.validateTemperature(text))
        setTemp(resumeMeteoJ0?.temperatureMax, R.id.max_temperature_2)
        setTemp(resumeMeteoJ0?.temperatureMin, R.id.min_temperature_2)
        setTemp(prevision48hJ0?.temperatureMin, R.id.current_temperature_2)
        // vent
        if (WeatherUtils.isWindDirectionValid(prevision48hJ0?.directionVent)) {
            // setImageViewBitmap needs a bitmap rather than a Drawable, so the arrow is loaded,
            // given a level derived from the wind direction, and only then converted, so that the
            // bitmap reflects that level.
            val vent = ContextCompat.getDrawable(MeteoFranceApplication.getContext(), R.drawable.wind_arrow_cardinal)!!
            vent.level = WeatherUtils.getCardinalLevel(prevision48hJ0?.directionVent)
            views.setImageViewBitmap(R.id.wind_direction_2, ViewUtils.drawableToBitmap(vent))
            val ventTxt = WeatherUtils.formatBearing(prevision48hJ0?.directionVent)
            views.setTextViewText(R.id.wind_direction_txt_2, ventTxt)
            val vitesseVent = ViewUtils.formatToHtml(MeteoFranceApplication.getContext().getString(R.string.vent_vitesse_long), prevision48hJ0?.vitesseVent)
            val vitesseVentStringBuilder = SpannableString(vitesseVent)
            val sizeSpan = RelativeSizeSpan(0.5f)
            // last 4 chars at half size
            vitesseVentStringBuilder.setSpan(sizeSpan, vitesseVentStringBuilder.length - 4, vitesseVentStringBuilder.length, 0)
            views.setTextViewText(R.id.wind_speed_2, vitesseVentStringBuilder)
            // The first two characters of moment are taken as the hour, so a value starting with
            // "14" is shown as "à 14H".
            val moment = prevision48hJ0?.moment?.substring(0, 2)
            views.setTextViewText(R.id.hour, String.format("à %sH", moment))
        }

        //rafale
        if (WeatherUtils.isRafaleValid(prevision48hJ0?.forceRafales)) {
            // With a valid gust value, the gust speed takes the place of the wind direction text;
            // the else branch only hides the gust view.
            views.setViewVisibility(R.id.wind_direction_txt_2, View.GONE)
            views.setViewVisibility(R.id.wind_speed_rafale_2, View.VISIBLE)
            val rafale = ViewUtils.formatToHtml(MeteoFranceApplication.getContext().getString(R.string.vent_vitesse_long), prevision48hJ0?.forceRafales)
            val rafaleStringBuilder = SpannableString(rafale)
            val sizeSpan = RelativeSizeSpan(0.5f)
            // Same half-size rule as the wind speed: the last four characters of the gust text.
            rafaleStringBuilder.setSpan(sizeSpan, rafaleStringBuilder.length - 4, rafaleStringBuilder.length, 0)
            views.setTextViewText(R.id.wind_speed_rafale_2, rafaleStringBuilder)
        } else {
            views.setViewVisibility(R.id.wind_speed_rafale_2, View.GONE)
        }
        // An invalid picto sets no fallback icon, so the previous image stays.
        if (WeatherUtils.isWeatherPictoValid(prevision48hJ0?.picto)) {
            views.setImageViewResource(R.id.current_picto_2, WeatherPictoType.getByWsftCode(prevision48hJ0?.picto).icon)
        }
    }
}

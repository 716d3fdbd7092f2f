/*
 * Fills the small home-screen widget with a city name and a single forecast slot built from the
 * first entry of the 48-hour forecast map. The overridden properties give BaseWidget the layout,
 * component and view ids. updateContent then writes temperature, wind and icon into a RemoteViews,
 * reading the forecast through null-safe calls throughout.
 */
package fr.ixsadex.widget

import android.content.ComponentName
import android.graphics.drawable.Drawable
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

/**
 * Implementation of App Widget functionality.
 */
class WidgetSmall : BaseWidget() {
    /**
     * Computed again on each read by querying the widget manager for all placed instances of this
     * component.
     */
    override val appWidgetIds: IntArray get() = appWidgetManager.getAppWidgetIds(widgetComponent)

    override val widgetComponent: ComponentName
        get() = ComponentName(ctx, WidgetSmall::class.java)

    override val layoutId: Int = R.layout.small_widget

    override val containerView: Int = R.id.container
    override val cacheView: Int = R.id.cache
    override val rootView: Int = R.id.root_view
    override val vigiIconView: Int = R.id.vigilance_icon

    /**
     * Shows the content container in place of the cache view, then fills the one slot. When the
     * map is empty, null is passed on to the WeatherUtils checks.
     */
    override fun updateContent(views: RemoteViews, full: PrevisionFull) {
        val previsions = full.previsions48h.values
        // Null when previsions48h has no entries.
        val detail = previsions.firstOrNull()
        val ville = full.ville
        views.setViewVisibility(this.cacheView, View.GONE)
        views.setViewVisibility(this.containerView, View.VISIBLE)
        views.setTextViewText(R.id.city, ville?.nom)
        views.setTextViewText(R.id.min_temp, WeatherUtils.validateTemperature(detail?.temperatureMin))
        // The arrow, bearing, speed and hour label are written only for a valid wind direction.
        if (WeatherUtils.isWindDirectionValid(detail?.directionVent)) {
            // Sets the drawable's level from the direction and sends it as a bitmap, because
            // RemoteViews cannot carry the drawable's level.
            val unwrappedDrawable: Drawable =
                ContextCompat.getDrawable(MeteoFranceApplication.context, R.drawable.wind_direction_32dp)!!
            unwrappedDrawable.level = WeatherUtils.getCardinalLevel(detail?.directionVent)
            views.setImageViewBitmap(R.id.wind_direction, ViewUtils.drawableToBitmap(unwrappedDrawable))
            views.setTextViewText(R.id.bearing, WeatherUtils.formatBearing(detail?.directionVent))
            val kmText = ViewUtils.formatToHtml(
                MeteoFranceApplication.context.getString(R.string.kmHeure),
                detail?.vitesseVent
            )
            val spannable = SpannableString(kmText)
            // Makes the last four characters of the speed text half size, so the text must have at
            // least four characters.
            spannable.setSpan(RelativeSizeSpan(0.5f), spannable.length - 4, spannable.length, 0)
            views.setTextViewText(R.id.wind_speed, spannable)
            // A moment starting "18" shows "18H00".
            views.setTextViewText(R.id.day, "%sH00".format(detail?.moment?.substring(0, 2)))
        }
        if (WeatherUtils.isWeatherPictoValid(detail?.picto)) {
            // The icon is set only when the picto code passes validation.
            views.setImageViewResource(R.id.icon, WeatherPictoType.getByWsftCode(detail?.picto).icon)
        }
    }
}

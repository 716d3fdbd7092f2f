/*
 * Fills the medium home-screen widget with a city name and two forecast slots, taken from the
 * first entries of the 48-hour forecast map. The overridden properties give BaseWidget this
 * widget's layout, component and view ids. updateContent writes into a RemoteViews, and the loop
 * index picks which id in each pair, slot 1 or slot 2, an entry fills.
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
import fr.ixsadex.util.safeSlice

/**
 * Implementation of App Widget functionality.
 */
class WidgetMedium : BaseWidget() {
    /**
     * Computed again on each read by asking the widget manager for every placed instance of this
     * provider's component.
     */
    override val appWidgetIds: IntArray get() = appWidgetManager.getAppWidgetIds(widgetComponent)

    override val widgetComponent: ComponentName
        get() = ComponentName(ctx, WidgetMedium::class.java)

    override val layoutId: Int = R.layout.medium_widget

    override val containerView: Int = R.id.container
    override val cacheView: Int = R.id.cache
    override val rootView: Int = R.id.root_view
    override val vigiIconView: Int = R.id.vigilance_icon

    /**
     * Hides the cache view, shows the content container, then fills each slot. Entries follow the
     * map's iteration order, so slot 1 shows whichever value comes first.
     */
    override fun updateContent(views: RemoteViews, full: PrevisionFull) {
        val ville = full.ville
        views.setViewVisibility(this.cacheView, View.GONE)
        views.setViewVisibility(this.containerView, View.VISIBLE)
        views.setTextViewText(R.id.city, ville.nom)
        // Asks for indices 0 and 1, matching the two slots the layout provides.
        val previsions = full.previsions48h.values.toList().safeSlice(0..1)
        for ((i, detail) in previsions.withIndex()) {
            views.setTextViewText(
                if (i == 0) R.id.min_temp1 else R.id.min_temp2,
                WeatherUtils.validateTemperature(detail.temperatureMin)
            )
            // The wind arrow, bearing, speed and hour label are written only when the wind
            // direction passes validation.
            if (WeatherUtils.isWindDirectionValid(detail.directionVent)) {
                // The arrow's level is set from the cardinal direction and the drawable is then
                // drawn to a bitmap. RemoteViews can carry a bitmap but not a drawable with its
                // level.
                val unwrappedDrawable: Drawable =
                    ContextCompat.getDrawable(MeteoFranceApplication.context, R.drawable.wind_direction_32dp)!!
                unwrappedDrawable.level = WeatherUtils.getCardinalLevel(detail.directionVent)
                views.setImageViewBitmap(
                    if (i == 0) R.id.wind_direction1 else R.id.wind_direction2,
                    ViewUtils.drawableToBitmap(unwrappedDrawable)
                )
                views.setTextViewText(
                    if (i == 0) R.id.bearing1 else R.id.bearing2,
                    WeatherUtils.formatBearing(detail.directionVent)
                )
                val kmText = ViewUtils.formatToHtml(
                    MeteoFranceApplication.context.getString(R.string.kmHeure),
                    detail.vitesseVent
                )
                val spannable = SpannableString(kmText)
                // Shrinks the last four characters of the formatted speed to half size. The text
                // needs at least four characters, or the span start would be negative.
                spannable.setSpan(RelativeSizeSpan(0.5f), spannable.length - 4, spannable.length, 0)
                views.setTextViewText(
                    if (i == 0) R.id.wind_speed1 else R.id.wind_speed2,
                    spannable
                )
                views.setTextViewText(
                    if (i == 0) R.id.day1 else R.id.day2,
                    "%sH00".format(detail.moment.substring(0, 2))
                )
            }
            // The slot icon is set only for a valid picto code, mapped to its drawable through
            // WeatherPictoType.
            if (WeatherUtils.isWeatherPictoValid(detail.picto)) {
                views.setImageViewResource(
                    if (i == 0) R.id.icon1 else R.id.icon2,
                    WeatherPictoType.getByWsftCode(detail.picto).icon
                )
            }
        }
    }
}

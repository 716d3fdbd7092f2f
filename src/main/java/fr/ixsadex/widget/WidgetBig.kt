/*
 * Fills the large widget layout with a city name and up to four daily forecasts taken from a
 * PrevisionFull. The overridden properties give the base class this widget's layout, the view ids
 * it toggles and the ids of every placed instance of this component. updateContent fills every day
 * slot through the same three local helpers, and a slot with no day keeps what the layout already
 * shows.
 */
package fr.ixsadex.widget

import android.content.ComponentName
import android.view.View
import android.widget.RemoteViews

import fr.ixsadex.R
import fr.ixsadex.bean.PrevisionDetail
import fr.ixsadex.bean.PrevisionFull
import fr.ixsadex.bean.enums.WeatherPictoType
import fr.ixsadex.util.MFDateUtils
import fr.ixsadex.util.WeatherUtils
import fr.ixsadex.util.timeZone

import java.util.Locale
import java.util.TimeZone

class WidgetBig : BaseWidget() {

    /*
    VIEW IDs
    */
    override val containerView: Int get() = R.id.widget_25_container

    override val cacheView: Int get() = R.id.not_signed_in_layout_widget

    override val rootView: Int get() = R.id.root_widget

    override val vigiIconView: Int get() = R.id.vigilance_icon_widget

    override val layoutId: Int get() = R.layout.widget_layout_25

    /*
    FIELDS
    */
    override val appWidgetIds: IntArray get() = appWidgetManager.getAppWidgetIds(widgetComponent)
    override val widgetComponent: ComponentName get() = ComponentName(ctx, WidgetBig::class.java)

    /**
     * Set at the start of each updateContent and read by setDay, so day names are formatted in the
     * city's time zone.
     */
    private var timeZone: TimeZone? = null

    override fun updateContent(views: RemoteViews, previsionFull: PrevisionFull) {
        // Le nom de la ville ("Montpellier", "Lyon"...)
        val ville = previsionFull.ville
        // Days follow the map's iteration order: index 0 fills the "today" slot, 1 "tomorrow",
        // then the two and three slots.
        val resumeMeteo = previsionFull.resumesMeteo.values.toList()
        // Must run before any setDay call below, because setDay reads this field rather than
        // taking a parameter.
        timeZone = previsionFull.ville.timeZone

        views.setViewVisibility(R.id.not_signed_in_layout_widget, View.GONE)
        views.setViewVisibility(R.id.widget_25_container, View.VISIBLE)

        views.setTextViewText(R.id.city_name, ville.nom)

        fun setTemp(text: String?, viewId: Int): Unit = views.setTextViewText(viewId, WeatherUtils.validateTemperature(text))

        // A short name such as "mar." loses its dots and becomes "MAR"; when formatting yields
        // null the view is left unchanged.
        fun setDay(forecast: PrevisionDetail, viewId: Int) {
            MFDateUtils.formatDayNameShort(forecast.date, timeZone)
            ?.replace(".","")
            ?.uppercase(Locale.getDefault())
            ?.let {
                views.setTextViewText(viewId, it)
            }
        }

        // An invalid picto code sets no fallback icon, so the previous image stays.
        fun setPicto(previsionDetail: PrevisionDetail, viewId: Int) {
            if (WeatherUtils.isWeatherPictoValid(previsionDetail.picto)) {
                views.setImageViewResource(viewId, WeatherPictoType.getByWsftCode(previsionDetail.picto).icon)
            }
        }

        // Each block checks the size first, so with two days only the first two slots are written
        // and no index goes past the end.
        if (!resumeMeteo.isEmpty()) {
            val item = resumeMeteo[0]
            setTemp(item.temperatureMax, R.id.today_temp_max)
            setTemp(item.temperatureMin, R.id.today_temp_min)
            setPicto(item, R.id.today_picto)
            setDay(item, R.id.today_day)
        }

        if (resumeMeteo.size > 1) {
            val item = resumeMeteo[1]
            setTemp(item.temperatureMax, R.id.tomorrow_temp_max)
            setTemp(item.temperatureMin, R.id.tomorrow_temp_min)
            setPicto(item, R.id.tomorrow_picto)
            setDay(item, R.id.tomorrow_day)
        }

        if (resumeMeteo.size > 2) {
            val item = resumeMeteo[2]
            setTemp(item.temperatureMax, R.id.two_temp_max)
            setTemp(item.temperatureMin, R.id.two_temp_min)
            setPicto(item, R.id.two_picto)
            setDay(item, R.id.two_day)
        }

        if (resumeMeteo.size > 3) {
            val item = resumeMeteo[3]
            setTemp(item.temperatureMax, R.id.three_temp_max)
            setTemp(item.temperatureMin, R.id.three_temp_min)
            setPicto(item, R.id.three_picto)
            setDay(item, R.id.three_day)
        }

    }
}

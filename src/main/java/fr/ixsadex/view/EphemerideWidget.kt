/*
 * Displays a day's ephemeris tile for a city: the saint, the moon phase, the sunrise, sunset,
 * moonrise and moonset times, and the date, plus sun and moon images placed by where the current
 * moment falls between rise and set. setData is the entry point. It stores the city before
 * formatting anything, because both clock formatters read the time zone from the stored city on
 * every access. The sun and moon paths each cut the rise-to-set span into five equal slices and
 * pick a numbered drawable, with separate images for after the set and for other times.
 */
package fr.ixsadex.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import fr.ixsadex.R
import fr.ixsadex.bean.EphemerisData
import fr.ixsadex.bean.Ville
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.timeZone
import fr.ixsadex.util.midnight
import fr.ixsadex.util.tomorrow
import fr.ixsadex.view.base.ATileLayout
import kotlinx.android.synthetic.main.view_ephemeride.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class EphemerideWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ATileLayout(context, attrs, defStyleAttr),
    IMeteoFranceWidget {

    private var city: Ville? =  null
    private var ephemerisData: EphemerisData? =  null
    private val localCalendar get() = Calendar.getInstance().applyTimeZone(timeZone)
    /**
     * Falls back to UTC when no city is set or the city has no zone. It is read at every format
     * call, so changing the city changes all later output.
     */
    private val timeZone: TimeZone get() = city?.timeZone ?: TimeZone.getTimeZone("UTC")
    override fun getTileType(): TileType = TileType.EPHEMERIDE
    override fun getIconTitle() = TileType.EPHEMERIDE.icon
    override fun getTitle() = R.string.ephemeride_title
    override fun getLayoutResId() = R.layout.view_ephemeride
    override fun getTileHeight() = if (ViewUtils.isTablet(context)) R.dimen.tile_ephemeriss_tab else R.dimen.tile_ephemeriss

    fun setData(city: Ville, ephemerisData: EphemerisData) {
        this.isEnabled = true
        this.isClickable = false
        this.ephemerisData = ephemerisData
        // Assigned before any formatting below, because dateFormat and getLocaleDateFormatted take
        // their time zone from this city at each access.
        this.city = city
        if (ephemerisData != null) {
            ephemeride_saint.text = ephemerisData.saint
            ephemeride_moon_phase.setText(ephemerisData.moonPhase.nameRes)
            sun_begin_time.text =  dateFormat.format(ephemerisData.sunriseTime)
            sun_end_time.text = dateFormat.format(ephemerisData.sunsetTime)
            moon_begin_time.text = dateFormat.format(ephemerisData.moonriseTime)
            moon_end_time.text = dateFormat.format(ephemerisData.moonsetTime)
            moveSunImage(ephemerisData.sunriseTime, ephemerisData.sunsetTime)
            moveMoonImage(ephemerisData.moonriseTime, ephemerisData.moonsetTime)
        }
        // Formats the current instant, not a date from ephemerisData, as weekday, day, month name
        // and year in the device locale and the city's zone. capitalize upper-cases only the first
        // character.
        ephemeride_date.text = localCalendar.time.getLocaleDateFormatted().capitalize()
    }

    /**
     * GONE removes the sun and moon images and the four time labels from the layout entirely. The
     * saint, moon phase and date views keep their state.
     */
    fun hideAll() = listOf(sun_ephemeride, moon_begin_time, moon_end_time, moon_ephemeride, sun_begin_time, sun_end_time).forEach { it.visibility = View.GONE }

    private fun Date.getLocaleDateFormatted(): String {
        val dateFormat = SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault())
        dateFormat.timeZone = timeZone
        return dateFormat.format(this)
    }

    /**
     * Builds a fresh formatter on each access, so each one uses the zone of the city set at that
     * moment. The pattern renders an evening time such as 19:05 as "19h05".
     */
    private val dateFormat: SimpleDateFormat
            get() = SimpleDateFormat("HH'h'mm", Locale.getDefault()).also {
                it.timeZone = timeZone
            }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    /**
     * Comparisons use epoch milliseconds, so the city's zone does not affect them. Between rise
     * and set the span is cut into five slices. With sunrise 06:00 and sunset 21:00, interval is 3
     * h, so 13:30 falls in (12:00, 15:00] and picks image 3. After sunset, up to the instant from
     * now.tomorrow().midnight(), the result is image 6. Any other moment, such as before sunrise,
     * gives image 0.
     */
    private fun moveSunImage(sunrise: Date, sunset: Date) {
        val now = Date()
        val tomorrowMidnight = now.tomorrow().midnight()
        if (isVisible(sunrise, sunset, now)) { // Si entre lever et coucher du soleil
            // interval is a Long division, so up to 4 ms of remainder is dropped. The last slice
            // absorbs it because its upper bound is sunset itself.
            val interval = (sunset.time - sunrise.time) / 5 // durée d'une des cinq tranches
            if ((now.time > sunrise.time) && (now.time <= (sunrise.time + interval))) {
                sun_ephemeride.setImageResource(R.drawable.ephemeride_soleil_1)
            } else if ((now.time > (sunrise.time + interval)) && (now.time <= (sunrise.time + 2 * interval))) {
                sun_ephemeride.setImageResource(R.drawable.ephemeride_soleil_2)
            } else if ((now.time > (sunrise.time + 2 * interval)) && (now.time <= (sunrise.time + 3 * interval))) {
                sun_ephemeride.setImageResource(R.drawable.ephemeride_soleil_3)
            } else if ((now.time > (sunrise.time + 3 * interval)) && (now.time <= (sunrise.time + 4 * interval))) {
                sun_ephemeride.setImageResource(R.drawable.ephemeride_soleil_4)
            } else if ((now.time > (sunrise.time + 4 * interval)) && (now.time <= sunset.time)) {
                sun_ephemeride.setImageResource(R.drawable.ephemeride_soleil_5)
            }
        } else if ((now.time > sunset.time) && (now.time <= tomorrowMidnight.time)) {
            sun_ephemeride.setImageResource(R.drawable.ephemeride_soleil_6)
        } else {
            sun_ephemeride.setImageResource(R.drawable.ephemeride_soleil_0)
        }
    }

    /**
     * Uses the same five-slice scheme as moveSunImage. The set time may first be moved as
     * described below, and the image defaults to 0 when no later branch matches.
     */
    private fun moveMoonImage(moonrise: Date, moonset: Date) {
        val now = Date()
        // A moon that sets before it rises today is up, once risen, until tomorrow's set.
        val moonset = if (moonset.before(moonrise) && now.after(moonrise)) moonset.tomorrow() else moonset
        val tomorrowMidnight = now.tomorrow().midnight()
        // Set before the checks so it stays when now is neither inside the rise-to-set span nor
        // between the set and the instant from now.tomorrow().midnight().
        moon_ephemeride.setImageResource(R.drawable.ephemeride_lune_0)
        if (isVisible(moonrise, moonset, now)) {
            val interval = (moonset.time - moonrise.time) / 5 // durée d'une des cinq tranches
            if ((now.after(moonrise)) && (now.time <= (moonrise.time + interval))) {
                moon_ephemeride.setImageResource(R.drawable.ephemeride_lune_1)
            } else if ((now.time > (moonrise.time + interval)) && (now.time <= (moonrise.time + 2 * interval))) {
                moon_ephemeride.setImageResource(R.drawable.ephemeride_lune_2)
            } else if ((now.time > (moonrise.time + 2 * interval)) && (now.time <= (moonrise.time + 3 * interval))) {
                moon_ephemeride.setImageResource(R.drawable.ephemeride_lune_3)
            } else if ((now.time > (moonrise.time + 3 * interval)) && (now.time <= (moonrise.time + 4 * interval))) {
                moon_ephemeride.setImageResource(R.drawable.ephemeride_lune_4)
            } else if ((now.time > (moonrise.time + 4 * interval)) && (now.time <= moonset.time)) {
                moon_ephemeride.setImageResource(R.drawable.ephemeride_lune_5)
            }
        } else if ((now.time > moonset.time) && (now.time <= tomorrowMidnight.time)) {
            moon_ephemeride.setImageResource(R.drawable.ephemeride_lune_6)
        }
    }

    /**
     * Strict at both ends, so the exact rise or set instant counts as not visible.
     */
    private fun isVisible(rise: Date, set: Date, current: Date): Boolean = current.after(rise) && current.before(set)

    private fun Calendar.applyTimeZone(timeZone: TimeZone): Calendar {
        val now = Calendar.getInstance()
        now.timeInMillis = now.timeInMillis - (now[Calendar.DST_OFFSET] + now[Calendar.ZONE_OFFSET])
        now.timeZone = timeZone
        now.timeInMillis = now.timeInMillis + (now[Calendar.DST_OFFSET] + now[Calendar.ZONE_OFFSET])
        return this
    }

    /**
     * Tapping the tile triggers nothing here, and setData also turns clickability off.
     */
    override fun onSingleClick() {
    }
}

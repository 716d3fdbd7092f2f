/*
 * Shows one cell per hourly Forecast with its hour, weather icon and rounded temperature. The
 * current hour is labelled "now". The adapter keeps one highlighted position and marks where one
 * day ends and the next begins. The forecasts, the DailyForecast for each hour and the
 * ProbabilityForecast list are supplied together and read by the same position; the last two may
 * be shorter and then yield null. A tap only stores the position and requests a full rebind, and
 * the binding of the selected cell then calls onItemHourlySelected. A second listener receives the
 * position of each hour-23 item that is not last, whenever that item is bound.
 */
package fr.ixsadex.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.ixsadex.R
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.bean.Forecast
import fr.ixsadex.bean.ProbabilityForecast
import fr.ixsadex.bean.enums.WeatherPictoType
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.appContext
import fr.ixsadex.util.toDegreeRounded
import org.jetbrains.anko.dimen
import java.util.Calendar

class RecyclerAdapterHourlyForecast : RecyclerView.Adapter<RecyclerAdapterHourlyForecast.HourlyForecastViewHolder>() {

    /**
     * Index of the highlighted hour; updateData resets it to 0 and taps change it.
     */
    var selectItemPosition = 0
    private var callback: OnItemHourlySelectedListener? = null
    private var callbackLastMoment: OnFindLastHourTodayListener? = null
    private var data: List<Forecast> = emptyList()
    /**
     * Read by the same index as data; an entry may be null, and a shorter list also gives null in
     * the selection callback.
     */
    private var dailyData: List<DailyForecast?> = emptyList()
    private var probabilityData: List<ProbabilityForecast> = emptyList()


    interface OnItemHourlySelectedListener {
        fun onItemHourlySelected(forecast: Forecast, dailyForecast: DailyForecast?,
                                 probabilityForecast: ProbabilityForecast?)
    }

    /**
     * Called each time a non-final hour-23 cell is bound, so the same position can arrive many
     * times while the list scrolls.
     */
    interface OnFindLastHourTodayListener {
        fun onFindLastHourToday(position: Int)
    }

    fun setOnClickCallback(callback: OnItemHourlySelectedListener) {
        this.callback = callback
    }

    fun setFindLastHourCallback(callback: OnFindLastHourTodayListener) {
        this.callbackLastMoment = callback
    }

    class HourlyForecastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hour = itemView.findViewById<TextView>(R.id.hourTextView)!!
        val picto = itemView.findViewById<ImageView>(R.id.pictoImageView)!!
        val temp = itemView.findViewById<TextView>(R.id.tempTextView)!!
        val separator = itemView.findViewById<View>(R.id.separator)!!

        init {
            itemView.setOnClickListener {

            }
        }

    }


    /**
     * All three lists are replaced together and the selection returns to the first hour, which is
     * reported once its cell is bound.
     */
    fun updateData(newData: List<Forecast>,
                   dailyData: List<DailyForecast?>,
                   probabilityForecast: List<ProbabilityForecast>) {
        MFLog.d("data size : ${newData.size} ; daily data size : ${dailyData.size} ; probability data size : ${probabilityForecast.size}")
        data = newData
        this.dailyData = dailyData
        probabilityData = probabilityForecast
        selectItemPosition = 0
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HourlyForecastViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recyclerview_item_row_hourly_forecast, parent, false)
        // Same width rule as the daily cells: a 920 px parent gives 920 / 5.75 = 160 px.
        view.layoutParams.width = (parent.measuredWidth / 5.75).toInt()
        return HourlyForecastViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: HourlyForecastViewHolder, position: Int) {

        // The current hour shows the "now" string; other hours show HOUR_OF_DAY followed by " h",
        // so 14:00 reads "14 h".
        if (data[position].current)
            viewHolder.hour.text = appContext.getString(R.string.now_hourly)
        else
            viewHolder.hour.text = data[position].time.get(Calendar.HOUR_OF_DAY).toString() + " h"

        viewHolder.picto.setImageResource(WeatherPictoType.getByWsftCode(data[position].weatherInfo.icon).icon)

        // A null temperature sets the text to null, which a TextView shows as empty.
        viewHolder.temp.text = data[position].temperature?.let { it.toDegreeRounded() }

        // A tap does not call the listener directly; the callback comes only from binding the
        // newly selected cell after notifyDataSetChanged.
        viewHolder.itemView.setOnClickListener {
            selectItemPosition = position
            notifyDataSetChanged()
        }

        // select
        if (selectItemPosition == position) {
            MFLog.d("position selected : $position")
            viewHolder.itemView.setBackgroundResource(R.drawable.round_corner_background_item_forecast_selected)
            viewHolder.hour.setTypeface(viewHolder.hour.typeface, Typeface.BOLD)


            // getOrNull stops a shorter daily or probability list from throwing; a missing entry
            // arrives as null.
            callback?.onItemHourlySelected(data[position], dailyData.getOrNull(position), probabilityData.getOrNull(position))
        } else {
            MFLog.d("position not selected : $position")
            viewHolder.itemView.setBackgroundResource(R.drawable.round_corner_background_item_forecast_unselected)
            viewHolder.hour.setTypeface(Typeface.DEFAULT)
        }

        // This runs for every position, selected or not, so a recycled view always gets its
        // separator state set again.
        handleTomorrow(position, viewHolder)
    }

    // Shows a wider separator after the last hour of a day, unless it is the last item
    private fun handleTomorrow(position: Int, viewHolder: HourlyForecastViewHolder) {
        // Hour 23 is treated as the end of a day: for hours 22, 23, 0 the separator appears on the
        // 23 item, and the listener receives its position.
        if (data[position].time.get(Calendar.HOUR_OF_DAY) == 23) {
            if (position == data.size - 1) {
                viewHolder.separator.visibility = View.INVISIBLE
            } else {
                viewHolder.separator.visibility = View.VISIBLE
                // The width comes from the separator_recycler_big dimension, which dimen converts
                // to pixels.
                viewHolder.separator.layoutParams.width = appContext.dimen(R.dimen.separator_recycler_big)
                callbackLastMoment?.onFindLastHourToday(position)
            }
        } else {
            // INVISIBLE hides the separator but keeps its space in the layout, so cells stay
            // aligned.
            viewHolder.separator.visibility = View.INVISIBLE
        }
    }
}

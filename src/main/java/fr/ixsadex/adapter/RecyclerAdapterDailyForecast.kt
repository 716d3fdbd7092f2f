/*
 * Shows a horizontal strip of forecast moments in a RecyclerView and marks one of them as
 * selected. updateData replaces the forecasts, daily forecasts and probabilities together and
 * resets the selection to the first item. Each time the selected position is bound, the item's
 * forecast is reported to the OnItemDailySelectedListener together with a daily forecast, the
 * probability at the same index and whether it is the last item. While binding a NIGHT item that
 * is not the last one, the adapter shows a wide separator after it and reports its position to the
 * OnFindLastMomentTodayListener.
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
import fr.ixsadex.mapper.ForecastV2Mapper
import fr.ixsadex.util.dayIsSameAs
import fr.ixsadex.util.appContext
import fr.ixsadex.util.toDegreeRounded
import fr.ixsadex.util.MFLog

import java.util.Calendar

import org.jetbrains.anko.dimen

class RecyclerAdapterDailyForecast : RecyclerView.Adapter<RecyclerAdapterDailyForecast.DailyForecastViewHolder>() {

    /**
     * Read during binding to decide which item is highlighted and reported. It changes on a tap or
     * when updateData runs.
     */
    var selectItemPosition = 0
    private var callback: OnItemDailySelectedListener? = null
    private var callbackLastMoment: OnFindLastMomentTodayListener? = null

    /**
     * data drives the item count and positions. probabilityData is read at the same index and may
     * be shorter, which yields null. dailyData must not be empty while a selected item is bound,
     * because first() and last() throw on an empty list.
     */
    private var data: List<Forecast> = listOf()
    private var probabilityData: List<ProbabilityForecast> = listOf()
    private var dailyData: List<DailyForecast> = listOf()

    /**
     * Store the [OnItemDailySelectedListener] callback
     */
    fun setItemOnClickCallback(callback: OnItemDailySelectedListener) {
        this.callback = callback
    }

    /**
     * Store the [OnFindLastMomentTodayListener] callback
     */
    fun setFindLastMomentCallback(callback: OnFindLastMomentTodayListener) {
        this.callbackLastMoment = callback
    }

    fun updateData(newData: List<Forecast>,
                   newDaily: List<DailyForecast>,
                   newProbability: List<ProbabilityForecast>) {
        MFLog.d("old data : " + data + " , new data : " + newData)
        selectItemPosition = 0
        data = newData
        dailyData = newDaily
        probabilityData = newProbability
        // A full rebind runs, so position 0 is bound as selected and the item-selected callback
        // fires again.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyForecastViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.recyclerview_item_row_daily_forecast, parent, false)
        val params: ViewGroup.LayoutParams = v.layoutParams
        // Width is the parent's measured width divided by 4.75, so about four and three-quarter
        // items fit. For example, a 950 px parent gives 200 px items.
        params.width = (parent.measuredWidth / 4.75).toInt()
        return DailyForecastViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: DailyForecastViewHolder, position: Int) {
        val dateMoment = data[position].time

        viewHolder.itemView.setOnClickListener {
            // notifyDataSetChanged rebinds every item, which moves the highlight and fires the
            // selection callback for the new position.
            selectItemPosition = position
            notifyDataSetChanged()
        }

        //-- day moment
        data[position].moment?.let {
            if (it.first != null) {
                // The moment label is set only when the pair has a moment in its first slot.
                viewHolder.moment.setText(it.second)
            }
        }

        //-- picto
        viewHolder.picto.setImageResource(WeatherPictoType.getByWsftCode(data[position].weatherInfo.icon).icon)

        //-- temp
        viewHolder.temp.text = data[position].temperature?.toFloat()?.toDegreeRounded()

        // The callback is inside the bind step, so it fires whenever the selected item is bound,
        // not only when it is tapped.
        if (selectItemPosition == position) {
            val current = Calendar.getInstance(data[position].time.timeZone)
            // Compares the item's time with the current time in the item's own time zone, using
            // dayIsSameAs.
            val isSameDay = dateMoment.dayIsSameAs(current)
            if (isSameDay) {
                // An item on the current day is paired with the first daily forecast.
                callback?.onItemDailySelected(data[position], dailyData.first(),
                        probabilityData.getOrNull(position),
                        (position == data.size - 1)
                )
            } else {
                // For an item on another day, a NIGHT item that is not the last one gets the first
                // daily forecast. The last item and any non-NIGHT item get the last daily
                // forecast.
                if (data[position].moment?.first == ForecastV2Mapper.Moment.NIGHT) {
                    if (position == data.size - 1) {
                        callback?.onItemDailySelected(data[position], dailyData.last(),
                                probabilityData.getOrNull(position),
                                (position == data.size - 1))
                    } else {
                        callback?.onItemDailySelected(data[position], dailyData.first(),
                                probabilityData.getOrNull(position),
                                (position == data.size - 1))
                    }
                } else {
                    callback?.onItemDailySelected(data[position], dailyData.last(),
                            probabilityData.getOrNull(position),
                            (position == data.size - 1))
                }
            }
            viewHolder.itemView.setBackgroundResource(R.drawable.round_corner_background_item_forecast_selected)
            // Bold is applied on top of the current typeface. The unselected branch switches back
            // to Typeface.DEFAULT, so recycled holders do not keep the bold style.
            viewHolder.moment.setTypeface(viewHolder.moment.typeface, Typeface.BOLD)
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.round_corner_background_item_forecast_unselected)
            viewHolder.moment.setTypeface(Typeface.DEFAULT)
        }

        handleTomorrow(position, viewHolder)
    }

    private fun handleTomorrow(position: Int, viewHolder: DailyForecastViewHolder) {
        // Only a NIGHT item that is not the last one gets a visible separator. Every other item
        // hides its separator with INVISIBLE, which keeps its space in the layout.
        if (data[position].moment?.first == ForecastV2Mapper.Moment.NIGHT) {
            if (position == data.size - 1) {
                viewHolder.separator.visibility = View.INVISIBLE
            } else {
                viewHolder.separator.visibility = View.VISIBLE
                with(viewHolder.separator.layoutParams) {
                    width = appContext.dimen(R.dimen.separator_recycler_big)
                    // Runs on every bind of that item, so the listener can receive the same
                    // position several times.
                    callbackLastMoment?.onFindLastMomentToday(position)
                }
            }
        } else {
            viewHolder.separator.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class DailyForecastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val moment: TextView = itemView.findViewById(R.id.momentTextView)
        val picto: ImageView = itemView.findViewById(R.id.pictoImageView)
        val temp: TextView = itemView.findViewById(R.id.tempTextView)
        val separator: View = itemView.findViewById(R.id.separator)

        init {
            // Empty listener. onBindViewHolder replaces it with one that updates the selection.
            itemView.setOnClickListener {

            }
        }
    }

    interface OnItemDailySelectedListener {
        /**
         * isLast is true when the reported item is the final entry of the forecast list.
         */
        fun onItemDailySelected(forecast: Forecast, dailyForecast: DailyForecast,
                                probabilityForecast: ProbabilityForecast?, isLast: Boolean = false)
    }

    interface OnFindLastMomentTodayListener {
        fun onFindLastMomentToday(position: Int)
    }
}

/*
 * Shows one cell per DailyForecast with a date, weather icon and rounded min and max temperatures,
 * and keeps one highlighted position. The highlight changes through selectItemAt, through a tap,
 * or through updateData, which resets it to the first day. Each change requests a full rebind.
 * Binding the highlighted cell is what calls onItemDaySelected. A tap also calls onItemDayClicked
 * after requesting that rebind.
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
import fr.ixsadex.bean.enums.WeatherPictoType
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.toDegreeRounded
import java.text.SimpleDateFormat
import java.util.Locale

class RecyclerAdapterFifteenDaysForecast : RecyclerView.Adapter<RecyclerAdapterFifteenDaysForecast.FifteenDaysForecastViewHolder>() {

    private var selectCallback: OnItemDaySelectedListener? = null
    /**
     * Index of the highlighted day; nothing here checks it against the list size, so a value past
     * the end leaves every cell unselected.
     */
    var selectItemPosition: Int = 0

    private var data: List<DailyForecast> = emptyList()

    interface OnItemDaySelectedListener {
        fun onItemDaySelected(daily: DailyForecast)
        fun onItemDayClicked(daily: DailyForecast)
    }

    /**
     * Moves the highlight without a tap; the rebind it requests reports the day through
     * onItemDaySelected when that cell is bound, not through onItemDayClicked.
     */
    fun selectItemAt(position: Int) {
        selectItemPosition = position
        notifyDataSetChanged()
    }

    fun setOnSelectCallback(callback: OnItemDaySelectedListener) {
        this.selectCallback = callback
    }

    /**
     * Every replacement puts the highlight back on index 0, so the first day is the one reported
     * once it is bound.
     */
    fun updateData(newData: List<DailyForecast>) {
        MFLog.d("old data : $data , new data : $newData")
        data = newData
        selectItemPosition = 0
        notifyDataSetChanged()
    }

    inner class FifteenDaysForecastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val date = itemView.findViewById<TextView>(R.id.dateTextView)!!
        val picto = itemView.findViewById<ImageView>(R.id.pictoImageView)!!
        val tempMin = itemView.findViewById<TextView>(R.id.tempMinTextView)!!
        val tempMax = itemView.findViewById<TextView>(R.id.tempMaxTextView)!!

        init {
            itemView.setOnClickListener {

            }
        }
    }

    /**
     * Cell width comes from the parent's measured width, truncated: a 1150 px parent gives 1150 /
     * 5.75 = 200 px per cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FifteenDaysForecastViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recyclerview_item_row_fifteen_days_forecast, parent, false)
        // about 5.75 items visible across the parent width
        view.layoutParams.width = (parent.measuredWidth / 5.75).toInt()
        return FifteenDaysForecastViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: FifteenDaysForecastViewHolder, position: Int) {
        // The listener is set on every bind so that it uses the position of the current binding;
        // the full rebind redraws every visible cell as selected or unselected.
        viewHolder.itemView.setOnClickListener {
            selectItemPosition = position
            notifyDataSetChanged()

            selectCallback?.onItemDayClicked(data[position])
        }

        // A missing min or max leaves that text empty instead of showing a placeholder.
        viewHolder.tempMin.text = if (data[position].temperature.min != null)
            data[position].temperature.min!!.toDegreeRounded()
        else
            ""
        viewHolder.tempMax.text = if (data[position].temperature.max != null)
            data[position].temperature.max!!.toDegreeRounded()
        else
            ""

        // The formatter uses the item's own Calendar, so its time zone applies; "E d" gives short
        // weekday and day of month, and capitalize upper-cases the first letter for locales that
        // write weekdays in lower case.
        val sdf = SimpleDateFormat("E d", Locale.getDefault())
        sdf.calendar = data[position].time
        viewHolder.date.text = sdf.format(data[position].time.time).capitalize()

        viewHolder.picto.setImageResource(WeatherPictoType.getByWsftCode(data[position].dailyWeather.icon).icon)

        // select
        if(selectItemPosition == position){
            // The listener is notified from binding, so onItemDaySelected fires again whenever the
            // selected cell is rebound, for example after scrolling back into view.
            viewHolder.itemView.setBackgroundResource(R.drawable.round_corner_background_item_forecast_selected)
            viewHolder.date.setTypeface(viewHolder.date.typeface, Typeface.BOLD)

            selectCallback?.onItemDaySelected(data[position])
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.round_corner_background_item_forecast_unselected)
            // The plain typeface is set explicitly because a recycled view may still carry bold
            // from a day that was selected earlier.
            viewHolder.date.setTypeface(Typeface.DEFAULT)
        }
    }
}

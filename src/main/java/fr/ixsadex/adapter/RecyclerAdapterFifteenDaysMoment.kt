/*
 * Shows one cell per Forecast, labelled with its moment text and a quarter of the parent wide, and
 * keeps one highlighted position. The probability list is read by the same index as the forecasts
 * and may be shorter, in which case null goes to the listener. A tap stores the position, requests
 * a full rebind and reports the item at once. The rebind reports the selected item again when it
 * is bound.
 */
package fr.ixsadex.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.ixsadex.R
import fr.ixsadex.bean.Forecast
import fr.ixsadex.bean.ProbabilityForecast
import fr.ixsadex.util.MFLog

class RecyclerAdapterFifteenDaysMoment : RecyclerView.Adapter<RecyclerAdapterFifteenDaysMoment.MomentViewHolder>() {

    private var selectCallback: OnItemMomentSelectedListener? = null
    var selectItemPosition: Int = 0

    private var data: List<Forecast> = emptyList()

    private var probabilityData: List<ProbabilityForecast> = emptyList()

    interface OnItemMomentSelectedListener {
        fun onItemMomentSelected(forecast: Forecast, probabilityForecast: ProbabilityForecast?)
    }

    fun setOnSelectCallback(callback: OnItemMomentSelectedListener) {
        this.selectCallback = callback
    }

    /**
     * By default the previous selection is kept and only clamped. With position 6 selected and 4
     * new items, it becomes 3. With an empty list it becomes -1, so no cell is highlighted.
     */
    fun updateData(newData: List<Forecast>, newProba: List<ProbabilityForecast>, shouldResetSelectedPosition: Boolean = false) {

        MFLog.d("pos : $selectItemPosition old data : $data , new data : $newData")
        data = newData
        probabilityData = newProba
        if (shouldResetSelectedPosition) {
            selectItemPosition = 0
        }
        if (selectItemPosition >= itemCount) {
            selectItemPosition = itemCount - 1
        }
        notifyDataSetChanged()
    }

    inner class MomentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val moment = itemView.findViewById<TextView>(R.id.momentTextView)!!

        init {
            itemView.setOnClickListener {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MomentViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recyclerview_item_row_fifteen_days_moment, parent, false)
        // Integer division fits four cells across the parent: a 1080 px parent gives 270 px cells.
        view.layoutParams.width = (parent.measuredWidth / 4)
        return MomentViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: MomentViewHolder, position: Int) {
        // A tap calls the listener here and again when the selected cell is rebound, so one tap
        // can report the same moment twice.
        viewHolder.itemView.setOnClickListener {
            selectItemPosition = position
            notifyDataSetChanged()

            selectCallback?.onItemMomentSelected(data[position], probabilityData.getOrNull(position))
        }

        // The label comes from the pair's second value, and only when its first value is non-null;
        // otherwise the recycled view keeps whatever text it had.
        data[position].moment?.let {
            if(it.first != null){
                viewHolder.moment.setText(it.second)
            }
        }


        // select
        if(selectItemPosition == position){
            viewHolder.itemView.setBackgroundResource(R.drawable.round_corner_background_item_forecast_selected)
            viewHolder.moment.setTypeface(viewHolder.moment.typeface, Typeface.BOLD)

            // Reporting on every bind of the highlighted cell means updateData alone is enough to
            // tell the listener which moment is current.
            selectCallback?.onItemMomentSelected(data[position], probabilityData.getOrNull(position))
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.round_corner_background_item_forecast_unselected)
            // The plain typeface is set explicitly to clear bold left on a recycled view.
            viewHolder.moment.setTypeface(Typeface.DEFAULT)
        }
    }
}

/*
 * Shows one row per date, each with its date formatted in the adapter's time zone and with
 * previous and next arrows. The arrows call callbacks supplied by the owner, so moving between
 * days is left to that owner. The arrows are dimmed at the ends of the list. positionDayForDate
 * maps a date back to its row index.
 */
package fr.ixsadex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.ixsadex.R
import fr.ixsadex.util.MFDateUtils
import fr.ixsadex.util.isSameDayLocal
import java.util.Date
import java.util.TimeZone

class MapDayAdapter(
    var days : List<Date> = listOf(),
) : RecyclerView.Adapter<MapDayAdapter.ViewHolder>() {

    /**
     * Both callbacks do nothing until the owner assigns them; every row's arrows invoke whichever
     * lambda is set at click time.
     */
    var previousClicked : () -> Unit = {}
    var nextClicked : () -> Unit  = {}
    /**
     * Used only for the displayed text; positionDayForDate compares days in the device default
     * time zone instead.
     */
    var timeZone: TimeZone = TimeZone.getDefault()

    /**
     * Returns the index of the first date that falls on the same local day in the default time
     * zone, or -1; for example, with days [Mon, Tue], a Tuesday at 15:00 gives 1.
     */
    fun positionDayForDate(day : Date) : Int {
        var position = 0
        for (d in days) {
            if (d.isSameDayLocal(day, TimeZone.getDefault())) {
                return position
            }
            position++
        }
        return -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_map_forecast_day, parent, false)
    )

    override fun getItemCount(): Int = days.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(days[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(day : Date) {
            itemView.findViewById<TextView>(R.id.fullDay).text = MFDateUtils.formatDateHuman(day, timeZone)

            itemView.findViewById<ImageView>(R.id.previous).setOnClickListener {
                previousClicked()
            }
            itemView.findViewById<ImageView>(R.id.next).setOnClickListener {
                nextClicked()
            }


            // dim previous/next buttons at the ends of the list
            val position = adapterPosition
            // Position 0 is checked first, so a single-item list dims only the previous arrow; a
            // holder with no position (-1) reaches the last branch and shows both arrows at full
            // strength.
            when  {
                position == 0 -> {
                    itemView.findViewById<ImageView>(R.id.next).alpha = 1f
                    itemView.findViewById<ImageView>(R.id.previous).alpha = 0.3f
                }
                position == itemCount - 1 -> {
                    itemView.findViewById<ImageView>(R.id.next).alpha = 0.3f
                    itemView.findViewById<ImageView>(R.id.previous).alpha = 1f
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.next).alpha = 1f
                    itemView.findViewById<ImageView>(R.id.previous).alpha = 1f
                }
            }
        }
    }
}

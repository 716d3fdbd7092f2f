/*
 * Lists forecast time steps as hour ranges, highlights the selected step and shades steps whose
 * start falls outside activeDay. Changing either activeDay or selectedStep redraws every row
 * through its setter. A tap on a step selects it and then reports it through onHourClicked.
 * firstPositionForDay lets the owner find the first step of a given day.
 */
package fr.ixsadex.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import fr.ixsadex.R
import fr.ixsadex.mapforecast.MultiForecastStep
import fr.ixsadex.util.appContext
import fr.ixsadex.util.hourOfDayLocal
import fr.ixsadex.util.isSameDayLocal
import java.util.Date
import java.util.TimeZone

class MapTimesAdapter(
    var hours : List<MultiForecastStep> = listOf(),
    var timeZone: TimeZone = TimeZone.getDefault(),
) : RecyclerView.Adapter<MapTimesAdapter.ViewHolder>() {

    var onHourClicked : (MultiForecastStep) ->Unit = {}
    /**
     * Seeded from the hours given to the constructor; assigning a new hours list later does not
     * reset this value or selectedStep.
     */
    var activeDay : Date? = hours.firstOrNull()?.beginDate
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var selectedStep: MultiForecastStep? = hours.firstOrNull()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Returns the index of the first step whose begin date falls on the same local day as day in
     * timeZone, or -1 when no step matches.
     */
    fun firstPositionForDay(day : Date) : Int {
        var position = 0
        for (step in hours) {
            if (step.beginDate.isSameDayLocal(day, timeZone)) {
                return position
            }
            position++
        }
        return -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_map_forecast_time_step, parent, false)
    )


    override fun getItemCount(): Int = hours.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(hours[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        internal fun bind(hour : MultiForecastStep) {
            itemView.findViewById<TextView>(R.id.hourStep).apply {
                // Both hours come from hourOfDayLocal in the adapter's time zone; begin 9 and end
                // 12 would read "9h - 12h".
                text =  "${hour.beginDate.hourOfDayLocal(timeZone = timeZone)}h - ${hour.endDate.hourOfDayLocal(timeZone = timeZone)}h"
                // The selected row is found with ==, so MultiForecastStep's equality decides which
                // rows are highlighted.
                background = if (hour == selectedStep) ContextCompat.getDrawable(appContext, R.drawable.rounded_map_forecast_hour_step_bg) else null
                setTextColor(if (hour == selectedStep) Color.WHITE else ContextCompat.getColor(appContext, R.color.white_transparent))
                setOnClickListener {
                    // Assigning here runs the setter, which redraws all rows, before the owner's
                    // callback sees the step.
                    selectedStep = hour
                    onHourClicked(hour)
                }
            }

            itemView.findViewById<FrameLayout>(R.id.hourBg).apply {
                // When activeDay is null, the comparison is never true, so every row gets the
                // not-current-day background.
                background = if (activeDay?.isSameDayLocal(hour.beginDate, timeZone) == true) null else ContextCompat.getDrawable(appContext, R.drawable.not_current_day_map_forecast_hour_step_bg)
            }
        }
    }
}

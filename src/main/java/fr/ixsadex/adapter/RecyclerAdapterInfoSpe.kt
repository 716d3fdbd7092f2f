/*
 * Lists InfoSpe entries, showing the title, the production date and time, and the type. The type
 * also chooses the badge background. A tap calls the constructor's function with the tapped view;
 * if that returns an InfoSpeFragment, the fragment receives the tapped InfoSpe. updateData
 * replaces the whole list and every row is rebound.
 */
package fr.ixsadex.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import fr.ixsadex.R
import fr.ixsadex.fragment.InfoSpeFragment
import fr.ixsadex.rest.wsft.model.InfoSpe
import fr.ixsadex.util.appContext
import java.text.DateFormat
import java.util.Locale

/**
 * With a null onClickCallback taps do nothing; the function may also return null to skip the
 * fragment update.
 */
class RecyclerAdapterInfoSpe(private val onClickCallback: ((View) -> InfoSpeFragment?)?) : RecyclerView.Adapter<RecyclerAdapterInfoSpe.InfoSpeViewHolder>() {

    private var infospesList: List<InfoSpe> = emptyList()

    class InfoSpeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val description: TextView = itemView.findViewById(R.id.infoSpeDescriptionTextView)!!
        val date: TextView = itemView.findViewById(R.id.infoSpeDateTextView)!!
        val type: TextView = itemView.findViewById(R.id.infoSpeTypeTextView)!!

        init {
            itemView.setOnClickListener {

            }
        }
    }

    /**
     * There is no diffing: the list reference is swapped and all rows rebind.
     */
    fun updateData(infospes: List<InfoSpe>) {
        infospesList = infospes
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoSpeViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.recyclerview_item_info_spe, parent, false)
        return InfoSpeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: InfoSpeViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            onClickCallback?.let {
                val fragment = it.invoke(holder.itemView)
                fragment?.updateInfo(this@RecyclerAdapterInfoSpe.infospesList[position])
            }
        }
        holder.description.text = infospesList[position].titre

        // The formatters are built on each bind with the default locale, so a locale change
        // appears at the next bind.
        val df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
        val hf = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault())

        // The SHORT date and MEDIUM time of the same dateProduction fill the date_format string
        // resource as its two arguments, date first.
        holder.date.text = appContext.getString(R.string.date_format, df.format(infospesList[position].dateProduction), hf.format(infospesList[position].dateProduction))

        holder.type.text = infospesList[position].type

        // Only the exact, case-sensitive type "Technique" gets the technical badge; any other
        // value gets the miscellaneous one.
        val drawable: Drawable? = if (infospesList[position].type == "Technique")
            ContextCompat.getDrawable(appContext, R.drawable.info_spe_tech_rounded)
        else
            ContextCompat.getDrawable(appContext, R.drawable.info_spe_divers_rounded)

        // When getDrawable yields null, the background is left as it was, which on a recycled row
        // may be the badge of another type.
        if (drawable != null) {
            holder.type.background = drawable
        }
    }

    override fun getItemCount(): Int {
        return infospesList.size
    }
}

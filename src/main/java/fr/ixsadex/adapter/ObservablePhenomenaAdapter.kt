/*
 * Shows each ObservablePhenomena as a text row labelled with its display name and reports a tapped
 * row's phenomenon through itemClickListener.
 */
package fr.ixsadex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.ixsadex.R
import fr.ixsadex.bean.enums.ObservablePhenomena

class ObservablePhenomenaAdapter(
    private val phenomenas: List<ObservablePhenomena>
) : RecyclerView.Adapter<ObservablePhenomenaAdapter.ViewHolder>() {

    /**
     * Does nothing until the owner assigns it; the click handler reads this property when the tap
     * happens, so a later assignment still takes effect.
     */
    var itemClickListener : (ObservablePhenomena) -> Unit = { _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_expert_phenomena, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return phenomenas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val phenomena = phenomenas[position]

        holder.label.text = phenomena.getDisplayNameAsString()

        holder.itemView.setOnClickListener { itemClickListener.invoke(phenomena) }
    }

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once on first access and reused whenever the holder is rebound.
         */
        val label : TextView by lazy { itemView.findViewById(R.id.phenomenonText) }
    }
}

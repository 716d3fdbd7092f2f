/*
 * Shows a list of Dpt entries as RecyclerView rows, each inflated from item_vigilance_red_popup
 * with one text view. The RecyclerView calls onCreateViewHolder to inflate a row and
 * onBindViewHolder to fill it from the entry at that position. getItemCount takes the size of the
 * same list.
 */
package fr.ixsadex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.ixsadex.R
import fr.ixsadex.bean.Dpt

import java.util.ArrayList

class VigilancePopupAdapter(private val itemList: ArrayList<Dpt>) : RecyclerView.Adapter<VigilancePopupAdapter.PopupViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vigilance_red_popup, parent, false)
        return PopupViewHolder(view)
    }

    override fun onBindViewHolder(holder: PopupViewHolder, position: Int) {
        val andorre = Dpt("99", "Andorre")
        // Only an entry equal to Dpt("99", "Andorre") shows its name alone. Any other entry shows
        // its name and then its code in parentheses, so name "Ain" with code "01" becomes "Ain
        // (01)".
        if (itemList[position] == andorre) {
            holder.itemDptTextView.text = andorre.name
        } else {
            holder.itemDptTextView.text = itemList[position].name + " (" + itemList[position].code + ")"
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class PopupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemDptTextView: TextView = itemView.findViewById(R.id.item_dpt_text_view)
    }
}

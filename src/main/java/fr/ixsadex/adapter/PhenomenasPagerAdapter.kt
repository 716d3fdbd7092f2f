/*
 * Turns lists of observable phenomena into pages of tappable grid cells, one page per inner list,
 * for a view pager. Each cell built in getView is recorded in a map keyed by its phenomena, and
 * enablePhenomena, disablePhenomena, enableAllPhenomenas and setExpertMode act on cells through
 * that map. Expert mode sets the label colour and whether the expert icon shows, both for cells
 * built later and, through setExpertMode, for cells already built. Taps on a cell go to onClick,
 * and taps on its expert icon go to onClickExpert.
 */
package fr.ixsadex.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout

import fr.ixsadex.R
import fr.ixsadex.bean.enums.ObservablePhenomena
import fr.ixsadex.util.appContext

import org.jetbrains.anko.dip

class PhenomenasPagerAdapter(private val phenomenasLists: List<List<ObservablePhenomena>>,
                             private val context: Context,
                             var onClick: (item: ObservablePhenomena) -> Unit = {},
                             private val onClickExpert: (item: ObservablePhenomena) -> Unit = {})
    : ViewPagerAdapter() {

    private val layoutInflater = LayoutInflater.from(context)
    // Read while building each cell, so cells built after setExpertMode already have the matching
    // text colour and icon visibility.
    private var expertMode: Boolean = false
    // Holds one view per phenomena. If the same phenomena is shown again, for example when a page
    // is inflated again by getView, the newer view replaces the older one, so the enable, disable
    // and expert-mode calls only reach the most recently built cell.
    private val phenomenasViewsHolder: LinkedHashMap<ObservablePhenomena, View> = linkedMapOf()
    // Set by setPrimaryItem to the page view the pager reports as current.
    private var activeGrid : View? = null

    // A getter rather than a stored value, so each call returns a fresh AnimationSet that no
    // running cell animation shares. fillAfter keeps the cell faded to 30% and scaled to 80% after
    // the 500 ms run.
    private val disableAnimation: Animation
        get() = AnimationSet(true).apply {
            addAnimation(AlphaAnimation(1f, 0.3f))
            addAnimation(ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            duration = 500
            fillAfter = true
        }

    // Plays from the faded, shrunk state back to full size and opacity. fillAfter is false, so
    // once it ends the view is drawn with no animation transform.
    private val enableAnimation: Animation
        get() = AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0.3f, 1f))
            addAnimation(ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            duration = 500
            fillAfter = false
        }

    fun setExpertMode(expert: Boolean) {

        this.expertMode = expert

        val textPhenomenasColor = if (expert) {
            Color.WHITE
        } else {
            ContextCompat.getColor(appContext, R.color.grey_light_54)
        }

        // Only cells whose phenomena has expert-related phenomenas change icon visibility here:
        // VISIBLE in expert mode and INVISIBLE otherwise. Other cells keep the icon state they
        // were built with.
        for ((phenomena, phenomenaItemView) in phenomenasViewsHolder) {
            phenomenaItemView.findViewById<TextView>(R.id.item_observations_text).setTextColor(textPhenomenasColor)
            val expertIcon = phenomenaItemView.findViewById<ImageView>(R.id.item_expert_icon)
            // both are hasExpertPhenomenas but expert state change
            if (phenomena.hasExpertRelatedPhenomenas && expert) {
                expertIcon.visibility = View.VISIBLE
            } else if (phenomena.hasExpertRelatedPhenomenas && !expert) {
                expertIcon.visibility = View.INVISIBLE
            }
        }
    }

    override fun getCount(): Int {
        return phenomenasLists.size
    }

    override fun getView(container: ViewGroup, position: Int): View {
        val gridLayout = layoutInflater.inflate(R.layout.phenomenas_grid, container, false)
        val gridView: GridLayout = gridLayout.findViewById(R.id.grid)
        // Each position maps to one inner list. Every phenomena on that page is added to
        // phenomenasViewsHolder as its cell is built.
        val phenomenaPage = phenomenasLists[position]
        showPhenomenaItems(phenomenaPage, gridView)
        return gridLayout
    }


    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        // The cast allows a null item.
        activeGrid = item as View?
    }

    fun enablePhenomena(phenomena: ObservablePhenomena): Boolean {
        // The Boolean result only says whether a cell exists for the phenomena. The animation and
        // clickable change happen only in that case.
        return findPhenomenaViewAndDo(phenomena) { view ->
            view.startAnimation(enableAnimation)
            view.isClickable = true
        }
    }

    fun disablePhenomena(phenomena: ObservablePhenomena): Boolean {
        // Setting isClickable to false is how enableAllPhenomenas later picks out this cell as
        // disabled.
        return findPhenomenaViewAndDo(phenomena) { view ->
            view.startAnimation(disableAnimation)
            view.isClickable = false
        }
    }

    private fun findPhenomenaViewAndDo(phenomena: ObservablePhenomena,
                                       block: (view: View) -> Unit): Boolean {
        if (phenomenasViewsHolder.containsKey(phenomena)) {
            val view = phenomenasViewsHolder[phenomena]
            // Returns true once the key is present, even if the stored view were null.
            view?.let { block(it) }
            return true
        }
        return false
    }

    private fun showPhenomenaItems(phenomenas: List<ObservablePhenomena>, gridView: GridLayout) {
        phenomenas.forEach { phenomena: ObservablePhenomena ->
            // container for phenomena
            val view = createPhenomenaViewItemForGrid(phenomena.getDrawableRes(),
                    phenomena.displayName, phenomena.hasExpertRelatedPhenomenas, gridView)

            // Recorded before the listeners are attached, so later enable or disable calls can
            // reach this cell.
            phenomenasViewsHolder[phenomena] = view

            // With the UNDEFINED index, GridLayout places the cells in order. FILL with weight 1
            // on both axes, plus the zero width and height set in setCellSpec, splits the grid's
            // space evenly among the cells.
            setCellSpec(view) { layoutParams: GridLayout.LayoutParams ->
                layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
                layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
            }

            // listen for click on phenomena view item
            view.setOnClickListener {
                // Fires even while the cell runs the disable animation. Only the isClickable flag
                // changes on disable, and the listener is not removed.
                onClick(phenomena)
            }

            // listen for click on expert icon
            view.findViewById<View>(R.id.item_expert_icon).setOnClickListener { onClickExpert(phenomena) }

            // add items to grid layout
            gridView.addView(view)
        }
    }

    private fun setCellSpec(view: View, positionSpec: (GridLayout.LayoutParams) -> Unit) {
        val params = GridLayout.LayoutParams()
        positionSpec(params)
        // 2 dip spaces around each item
        val dip = context.dip(2f)
        // The dip helper converts 2 dp to pixels for the current display density.
        params.setMargins(dip, dip, dip, dip)
        params.width = 0
        params.height = 0
        view.layoutParams = params
    }

    private fun createPhenomenaViewItemForGrid(drawableRes: Int, textRes: Int,
                                               expertPhenomena: Boolean, gridView : GridLayout): View {
        val view = layoutInflater.inflate(R.layout.observations_item, gridView, false)
        view.findViewById<ImageView>(R.id.item_observations_img).setImageResource(drawableRes)
        view.findViewById<TextView>(R.id.item_observations_text).apply {
            text = context.getString(textRes)
            // Uses the expertMode in force when the cell is built. Later changes go through
            // setExpertMode.
            val textPhenomenasColor = if (expertMode) {
                Color.WHITE
            } else {
                ContextCompat.getColor(context, R.color.grey_light_54)
            }
            view.findViewById<TextView>(R.id.item_observations_text).setTextColor(textPhenomenasColor)
        }

        view.findViewById<ImageView>(R.id.item_expert_icon).apply {
            // The result is VISIBLE only when the phenomena has expert-related phenomenas and
            // expert mode is on. Every other combination gives GONE.
            visibility = if (!expertPhenomena || !expertMode) {
                if (expertPhenomena && expertMode) {
                    View.INVISIBLE
                } else View.GONE
            } else {
                View.VISIBLE
            }
        }

        return view
    }

    fun enableAllPhenomenas() {
        phenomenasViewsHolder.keys.forEach { phenomena: ObservablePhenomena ->
            if (phenomenasViewsHolder[phenomena]?.isClickable == false) {
                enablePhenomena(phenomena)
            }
        }
    }
}

/*
 * Feeds a list of NavigationMenuGroup entries to an animated expandable list as the drawer menu.
 * Each group becomes a header row with icon, title and arrow, and each of its items becomes a
 * text-only child row. Lookups index straight into data, so positions must lie within it. Rows are
 * inflated only when no recycled view is passed, and every bind resets the row's state.
 * animateExpand and animateCollapse rotate the arrow of a given group row.
 */
package fr.ixsadex.fragment.base

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import fr.ixsadex.R
import fr.ixsadex.util.appContext
import fr.ixsadex.view.base.AnimatedExpandableListView

class NavigationDrawerListAdapter(private val data: List<NavigationMenuGroup>) :
	AnimatedExpandableListView.AnimatedExpandableListAdapter() {

	override fun getGroup(groupPosition: Int): NavigationMenuGroup {
		return data[groupPosition]
	}

	override fun getGroupCount(): Int {
		return data.size
	}

	override fun getGroupId(groupPosition: Int): Long {
		return groupPosition.toLong()
	}

	override fun getGroupView(
		groupPosition: Int,
		isExpanded: Boolean,
		convertView: View?,
		parent: ViewGroup?
	): View {
		var convertView = convertView

		if (convertView == null) {
			convertView = LayoutInflater.from(appContext).inflate(R.layout.drawer_group_row, parent, false)
		}

		// Resolves the header's label and icon afresh on each bind.
		val item = getGroup(groupPosition).header.getItemView()

		convertView!!.findViewById<TextView>(R.id.explist_title).text = item.text
		convertView!!.findViewById<ImageView>(R.id.icon_image).setImageDrawable(item.drawable)
		// The arrow image is set on every bind. Its visibility then depends on fixed positions,
		// which match the childless groups only when data follows NavigationMenuGroup order (1
		// WEATHER_FOREST through 6 MARINE).
		convertView!!.findViewById<ImageView>(R.id.arrow_image).setImageDrawable(
			ContextCompat.getDrawable(
				appContext,
				R.drawable.menu_arrow_icon
			)
		)
		// Groups without children don't show the expand arrow
		if (groupPosition == 1 || groupPosition == 2 || groupPosition == 4 || groupPosition == 5 || groupPosition == 6) {
			convertView!!.findViewById<ImageView>(R.id.arrow_image).visibility = View.INVISIBLE
		} else {
			// This branch is needed because a recycled row may come from a group whose arrow was
			// hidden.
			convertView!!.findViewById<ImageView>(R.id.arrow_image).visibility = View.VISIBLE
		}

		val header = convertView!!.findViewById<LinearLayout>(R.id.header)

		if (isExpanded) {
			header.setBackgroundResource(R.drawable.drawer_group_background_selected)
		} else {
			header.setBackgroundResource(R.drawable.drawer_group_background_unselected)
		}

		return convertView
	}

	override fun getRealChildrenCount(groupPosition: Int): Int {
		return data[groupPosition].items.size
	}

	override fun getChild(
		groupPosition: Int,
		childPosition: Int
	): NavigationMenuItem {
		return data[groupPosition].items[childPosition]
	}

	/**
	 * An id is groupPosition * 10 + childPosition, so group 3, child 2 gives 32. hasStableIds
	 * reports these ids as stable.
	 */
	override fun getChildId(groupPosition: Int, childPosition: Int): Long {
		return (groupPosition * 10 + childPosition).toLong()
	}

	fun animateExpand(v: View) {
		val mArrowView = v.findViewById<ImageView>(R.id.arrow_image)
		// Turns the arrow from 0 to 180 degrees over 200 ms. animateCollapse runs the same
		// rotation in reverse.
		val animator = ObjectAnimator.ofFloat(mArrowView, "rotation", 0f, 180f);
		animator.duration = 200L
		animator.start()
	}

	fun animateCollapse(v: View) {
		val mArrowView = v.findViewById<ImageView>(R.id.arrow_image)
		val animator = ObjectAnimator.ofFloat(mArrowView, "rotation", 180f, 0f);
		animator.duration = 200L
		animator.start()
	}

	override fun getRealChildView(
		groupPosition: Int,
		childPosition: Int,
		isLastChild: Boolean,
		convertView: View?,
		parent: ViewGroup?
	): View {
		var istView = convertView
		if (istView == null) {
			istView = LayoutInflater.from(appContext).inflate(R.layout.item_drawer_row, parent, false)
		}
		val item = getChild(groupPosition, childPosition).getItemView()

		// Child rows get only their label. The icon is null for every child listed in
		// NavigationMenuGroup, so none is shown.
		istView!!.findViewById<TextView>(R.id.item_text).text = item.text

		return istView!!
	}

	override fun hasStableIds(): Boolean {
		return true
	}

	/**
	 * Every child row can be selected.
	 */
	override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
		return true
	}
}

/*
 * Feeds a ViewPager2 with forecast pages chosen from a mutable list of ForecastFragment values,
 * building one fragment per entry and handing it the city stored at that moment. updateCity stores
 * the city first and then rebuilds the page list from the city's type, ending with
 * notifyDataSetChanged, so every fragment created afterwards receives the new city. Item ids are
 * derived from each entry's hash, and containsItem uses the same mapping, so the pager can keep a
 * page whose entry survives a rebuild and drop the rest.
 */
package fr.ixsadex.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.ixsadex.bean.Ville
import fr.ixsadex.fragment.DailyForecastFragment
import fr.ixsadex.fragment.FifteenDaysForecastFragment
import fr.ixsadex.fragment.HourlyForecastFragment
import fr.ixsadex.fragment.Instantiable
import fr.ixsadex.view.MainWidget
import fr.ixsadex.view.MainWidget.ForecastFragment

/**
 * This adapter is used to show current selected city forecast data.
 *
 * @param parentFragment the parent [FragmentActivity]
 * @param fragmentsMap the [ArrayList] of [MainWidget.ForecastFragment] to map list
 * */
@Suppress("WeakerAccess")
class HomeForecastAdapter(
    parentFragment: FragmentActivity,
    private var fragmentsMap: ArrayList<ForecastFragment>
) : FragmentStateAdapter(parentFragment) {

    private val frags: ArrayList<Fragment> = ArrayList()
    /**
     * Null until updateCity is first called; whatever value it holds is passed to every fragment
     * that createFragment builds.
     */
    private var city: Ville? = null

    /**
     * A page that is told when the city changes.
     */
    interface Updatable {
        fun onCityUpdate(city: Ville?)
    }

    override fun getItemCount(): Int {
        return fragmentsMap.size
    }

    /**
     * The id is the hash of the entry at this position, so a given entry keeps the same id
     * wherever it sits; for example, DAILY keeps its id when it moves from index 1 to index 0.
     */
    override fun getItemId(position: Int): Long {
        return fragmentsMap.map { it.hashCode().toLong() }[position]
    }

    /**
     * Must use the same hash mapping as getItemId, otherwise the pager would discard pages whose
     * entry is still in the list.
     */
    override fun containsItem(itemId: Long): Boolean {
        return fragmentsMap.map { it.hashCode().toLong() }.contains(itemId)
    }

    /**
     * Any entry outside the three handled values falls back to a daily page.
     */
    override fun createFragment(position: Int): Fragment {
        return when (fragmentsMap[position]) {
            ForecastFragment.HOURLY -> HourlyForecastFragment(city)
            ForecastFragment.DAILY -> DailyForecastFragment(city)
            ForecastFragment.FIFTEEN -> FifteenDaysForecastFragment(city)
            else -> DailyForecastFragment(city)
        }
    }

    /**
     * Uses the same entry-to-type mapping as createFragment but returns the page type's companion
     * object instead of a new fragment.
     */
    fun getInstantiable(position: Int): Instantiable<Fragment> {
        return when (fragmentsMap[position]) {
            ForecastFragment.HOURLY -> HourlyForecastFragment.Companion
            ForecastFragment.DAILY -> DailyForecastFragment.Companion
            ForecastFragment.FIFTEEN -> FifteenDaysForecastFragment.Companion
            else -> DailyForecastFragment.Companion
        }
    }

    fun updateCity(city: Ville) {
        this.city = city
        handleCityType(city)
    }

    /**
     * Clears and refills the list in place; a type of "france" yields 3 pages (HOURLY, DAILY,
     * FIFTEEN), and any other type yields 2, so getItemCount changes from 3 to 2.
     */
    fun handleCityType(city: Ville) {
        fragmentsMap.clear()
        when {
            city.type != "france" -> {
                fragmentsMap.add(ForecastFragment.DAILY)
                fragmentsMap.add(ForecastFragment.FIFTEEN)
            }

            // Hourly forecast is only shown for cities of type "france"
            else -> {
                fragmentsMap.add(ForecastFragment.HOURLY)
                fragmentsMap.add(ForecastFragment.DAILY)
                fragmentsMap.add(ForecastFragment.FIFTEEN)
            }
        }
        // Without this call the pager would keep showing the old pages and item count.
        notifyDataSetChanged()
    }
}

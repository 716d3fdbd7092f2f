/*
 * Hosts a tabbed, swipe-disabled pager of forecast pages for one city inside a blurred container
 * that stays invisible until a city is set. Construction inflates the layout, fills the page list,
 * builds the adapter from it and wires tab selection and tab titles. Tab selection resizes the
 * pager to the selected page's height. updateCity pushes a city into the adapter on the main
 * thread, rewinds to the first page and reveals the tabs. selectNextPage and selectPreviousPage
 * move one page and report whether the page reached handled the swipe.
 */
package fr.ixsadex.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.adapter.HomeForecastAdapter
import fr.ixsadex.bean.Ville
import fr.ixsadex.fragment.SwipedTo
import fr.ixsadex.util.MFLog
import kotlinx.android.synthetic.main.fragment_main_container.view.*

open class MainWidget : FrameLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    // Delegates to the three-argument constructor, so initView runs exactly once whichever
    // constructor is used.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    // Built in initView from arrayFragments; every tab, paging and city call goes through it.
    private lateinit var homeForecastAdapter: HomeForecastAdapter

    // Set by the legacy MainWidget_ (view_main_tile); this widget does not read them.
    @JvmField protected var mHourOnlyFormat: String? = null
    @JvmField protected var mTemperatureFormat: String? = null
    @JvmField protected var mAlphaIn: Animation? = null
    @JvmField protected var mAlphaOut: Animation? = null
    @JvmField protected var show: Animation? = null
    @JvmField protected var hide: Animation? = null
    @JvmField protected var mViewPager: ViewPager? = null
    @JvmField protected var mBackground: NiceImageView? = null
    @JvmField protected var mPrevisionRecyclerView: RecyclerView? = null
    @JvmField protected var mTitleForShare: TextView? = null

    protected open fun init() {}

    // Ordered page list: the index of an entry is the pager position and tab position it occupies.
    private val arrayFragments: ArrayList<ForecastFragment> = ArrayList()

    companion object {
        // Points at the most recently constructed widget; only this class can assign it.
        var instance: MainWidget? = null
            private set
    }

    // Pairs each page kind with the string resource used as its tab title.
    enum class ForecastFragment(val androidString: Int) {
        CURRENT(R.string.tab_now),
        DAILY(R.string.tab_today),
        FIFTEEN(R.string.tab_15days),
        HOURLY(R.string.tab_hour)
    }


    // The context must be a FragmentActivity, because the adapter is built from a cast of it and
    // the cast throws otherwise.
    private fun initView() {
        inflate(context, R.layout.fragment_main_container, this)
        // Must run before the adapter is created, since the adapter receives this list and the
        // mediator reads titles from it by position.
        createFragmentViewPager()
        homeForecastAdapter = HomeForecastAdapter(context as FragmentActivity, arrayFragments)
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Do nothing particular
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Do nothing particular
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Each tab shows a page of a different height, so the pager is resized to the
                    // selected page's own height.
                    val height: Int = homeForecastAdapter.getInstantiable(tab.position).height
                    MFLog.d("current pushed button : ${tab.position}, height : $height")
                    viewpager.layoutParams.height = height
                    // Falls back to 0 when the context or its resources are unavailable.
                    viewpager.layoutParams.width = this@MainWidget.context?.resources?.displayMetrics?.widthPixels ?: 0
                    viewpager.requestLayout()
                }
            }
        })
        // Swiping is turned off, so pages change only through tabs or the select methods below.
        viewpager.isUserInputEnabled = false
        viewpager.adapter = homeForecastAdapter
        instance = this

        // The layout params margins are in pixels, so on tablets the blurred container is pushed
        // down 180 px regardless of density.
        if (resources.getBoolean(R.bool.is_tablet)) {
            // Correcting constraintLayout to fit to tablets
            val constaintLayout: ConstraintLayout.LayoutParams =
                blurredConstraintLayout.layoutParams as ConstraintLayout.LayoutParams
            constaintLayout.topMargin = 180
            blurredConstraintLayout.requestLayout()
        }

        // Tab titles come from arrayFragments by position, so position 0 is titled from DAILY;
        // CURRENT is never added and has no tab.
        TabLayoutMediator(
            tablayout,
            viewpager
        ) { tabname, position -> tabname.text = MeteoFranceApplication.getContext().getString(arrayFragments[position].androidString) }.attach()
        // Tabs and the blurred container stay hidden until updateCity shows them.
        tablayout.visibility = View.INVISIBLE
        blurredConstraintLayout.visibility = tablayout.visibility
    }

    // Returns true only when a next page exists, it implements SwipedTo and fromLeft() returns
    // true; the last page and non-SwipedTo pages give false.
    fun selectNextPage(): Boolean {
        var viewpagerExit = false
        // If we can go to next page
        if (viewpager.currentItem < homeForecastAdapter.itemCount - 1) {
            // The pre-increment moves the pager first and then looks up the page now shown, e.g.
            // from 0 to 1 it queries position 1.
            homeForecastAdapter.getInstantiable(++viewpager.currentItem)?.also {
                viewpagerExit = ((it.instance as? SwipedTo)?.fromLeft()) == true || viewpagerExit
            }
        }
        return viewpagerExit
    }

    // Mirror of selectNextPage: true only when a previous page exists and its fromRight() returns
    // true; page 0 gives false.
    fun selectPreviousPage(): Boolean {
        var viewpagerExit = false
        // If we can go to previous page
        if (viewpager.currentItem > 0) {
            homeForecastAdapter.getInstantiable(--viewpager.currentItem)?.also {
                viewpagerExit = ((it.instance as? SwipedTo)?.fromRight()) == true || viewpagerExit
            }
        }
        return viewpagerExit
    }

    fun getSelectedTab(): ForecastFragment {
        // Maps the pager position back to its page kind, e.g. position 1 gives FIFTEEN.
        return arrayFragments[viewpager.currentItem]
    }

    private fun createFragmentViewPager() {
        arrayFragments.add(ForecastFragment.DAILY)
        arrayFragments.add(ForecastFragment.FIFTEEN)
        arrayFragments.add(ForecastFragment.HOURLY)
    }


    /**
     * Update current fragments with a specified city.
     *
     * @param city: City to update fragments with.
     */
    fun updateCity(city: Ville) {
        // Posted to the main looper so callers on any thread can update; the view changes run
        // later, not before this method returns.
        Handler(Looper.getMainLooper()).post {
            homeForecastAdapter.updateCity(city)
            // Reassigning the adapter makes the pager rebuild its pages with the new city.
            viewpager.adapter = homeForecastAdapter
            val tabs = tablayout.getTabAt(0)
            viewpager.currentItem = 0
            // Moves the indicator and selects tab 0 so onTabSelected resizes the pager for the
            // first page.
            tablayout.setScrollPosition(0, 0f, true)
            tabs?.select()
            tablayout.visibility = View.VISIBLE
            blurredConstraintLayout.visibility = tablayout.visibility
        }
    }

}

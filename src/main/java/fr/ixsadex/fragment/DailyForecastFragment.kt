/*
 * Shows forecast cards in a horizontal list, with a summary fragment that describes the selected
 * card. Data events from an activity-scoped DailyForecastViewModel go to updateData, which fills
 * the adapter and then selects the first card. Adapter callbacks feed the summary: selecting a
 * card relabels its moment as today or tomorrow, and onFindLastMomentToday sets save, which a
 * scroll listener uses to slide the "tomorrow" label and fade or push the "today" label. Swipes
 * reported by the summary fragment move the selected card and fall back to page changes at either
 * end, but only between onResume and onPause.
 */
package fr.ixsadex.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.adapter.RecyclerAdapterDailyForecast
import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.bean.Forecast
import fr.ixsadex.bean.ProbabilityForecast
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.Ville
import fr.ixsadex.mapper.ForecastV2Mapper.Moment
import fr.ixsadex.util.dayIsSameAs
import fr.ixsadex.view.MainWidget
import java.util.Calendar

/**
 *  Fragment used to display forecast data and especially the daily forecast data
 */
class DailyForecastFragment(private var lastCity: Ville? = null) : Fragment(),
    RecyclerAdapterDailyForecast.OnItemDailySelectedListener,
    RecyclerAdapterDailyForecast.OnFindLastMomentTodayListener,
    WeatherResumeFragment.Swipable,
    SwipedTo {

    /**
     * A single shared instance, built with no city, is what instance returns.
     */
    companion object : Instantiable<Fragment> {
        val shared: DailyForecastFragment = DailyForecastFragment()
        override val instance: Fragment get() = shared

        // Height of this fragment, taken from the today_forecast_fragment_height dimension
        override val height get() = MeteoFranceApplication.getContext().resources.getDimensionPixelSize(R.dimen.today_forecast_fragment_height)
    }

    /**
     * These lateinit fields are filled in onAttach, onCreateView or onViewCreated; reading one
     * earlier throws, which is why fromLeft and fromRight check the adapter first.
     */
    private lateinit var adapterDailyForecast: RecyclerAdapterDailyForecast
    private lateinit var viewModel: DailyForecastViewModel
    private lateinit var weatherResumeFragment: WeatherResumeFragment
    private lateinit var scrollListener: RecyclerView.OnScrollListener

    // todayX position to slide tomorrow's textView. Set by onFindLastMomentToday callback
    private var save: Float = 0F

    /**
     * The ViewModel comes from the activity, so every fragment of that activity gets the same
     * object. The observer is tied to viewLifecycleOwner and ignores events other than
     * UpdatedData.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Observe the viewModel propertie to get Daily data from Ville
        viewModel = activity?.let { ViewModelProvider(it).get(DailyForecastViewModel::class.java) }!!
        viewModel.event.observe(
            viewLifecycleOwner,
            Observer { dailyEvent ->
                if (dailyEvent is DailyForecastViewModel.DailyEvent.UpdatedData)
                    with(dailyEvent) { updateData(forecasts, dailyForecasts, probabilityForecasts, maxColorId, dictionnaryVigilance, dpt, fullWarning) }
            }
        )
        // Only a fragment built with a city starts a load here; the result comes back through the
        // observer above.
        lastCity?.apply { viewModel.updateCity(this) }

        return inflater.inflate(
            R.layout.fragment_today_forecast,
            container,
            false
        )
    }

    // TODO: ISN'T THIS METHOD DEFINED SOMEWHERE ALREADY ?
    /**
     * Check if this view overlaps the other one
     */
    fun View.isOverlap(other: View, deltaX: Int = 0, deltaY: Int = 0): Boolean {
        // Both rectangles are built from on-screen positions, so current translationX values
        // count. Rect.intersect returns true only when the areas truly overlap; rectangles that
        // just touch at an edge give false.
        val loc1 = IntArray(2).also {
            this@isOverlap.getLocationOnScreen(it)
        }

        val loc2 = IntArray(2).also {
            other.getLocationOnScreen(it)
            // The deltas shift only the other view's rectangle; the caller in this class passes
            // none.
            it[0] += deltaX
            it[1] += deltaY
        }

        val rect1 = Rect(loc1[0], loc1[1], loc1[0] + this@isOverlap.width, loc1[1] + this@isOverlap.height)
        val rect2 = Rect(loc2[0], loc2[1], loc2[0] + other.width, loc2[1] + other.height)
        return rect1.intersect(rect2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the adapter for the DailyForecast's recycler
        // TODO: CHECK HOW THIS CALLBACK IT USED AND SIMPLIFY THE CALLBACK SYSTEME TO UNIFY WITH LAMBDAS
        adapterDailyForecast = RecyclerAdapterDailyForecast()
            .also {
                // This fragment receives both adapter callbacks: card selection and the index of
                // the last card of today.
                it.setItemOnClickCallback(this)
                it.setFindLastMomentCallback(this)
            }

        // Get WeatherResumeFragment reference. We use it to update it from here
        weatherResumeFragment = childFragmentManager.findFragmentById(R.id.weatherResumeFragment) as WeatherResumeFragment

        view.findViewById<RecyclerView>(R.id.todayForecastRecycler).also {
            // The scroll code treats one card as the recycler's measured width divided by 4.5.
            it.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            it.adapter = adapterDailyForecast
        }

        // Both labels stay hidden until onFindLastMomentToday has placed them.
        view.findViewById<TextView>(R.id.todayTextView).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.tomorrowTextView).visibility = View.INVISIBLE

        // Handle that text view animation upon scroll of the recyclerView...
        setRecyclerViewScrollListener()

    }

    private fun setRecyclerViewScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The total horizontal scroll decides the label positions, so dx and dy are not
                // used, and the listener can be run by hand with zeros.
                val actualOffsetX: Int = recyclerView.computeHorizontalScrollOffset()

                // The tomorrow label moves left by the scroll offset and stops at zero. With save
                // 600 and offset 150 it sits at 450; with offset 700 it is pinned at 0.
                requireView().findViewById<TextView>(R.id.tomorrowTextView).translationX = if (save - actualOffsetX.toFloat() > 0) save - actualOffsetX.toFloat() else -0f
                val tomorrowX = requireView().findViewById<TextView>(R.id.tomorrowTextView).translationX - requireView().findViewById<TextView>(R.id.todayTextView).width
                val dxDiff: Double = (requireView().findViewById<RecyclerView>(R.id.todayForecastRecycler).measuredWidth / 4.5).toDouble()

                // The fraction grows as the tomorrow label moves right of the today label. With a
                // 900 px recycler (dxDiff 200), a 120 px today label and a tomorrow translation of
                // 100: tomorrowX is -20 and the fraction is (-20 + 80) / 200 = 0.3.
                var percentageDiff: Double = (tomorrowX + Math.abs(dxDiff - requireView().findViewById<TextView>(R.id.todayTextView).width)) / dxDiff
                if (requireView().findViewById<TextView>(R.id.todayTextView).isOverlap(
                        requireView().findViewById(R.id.tomorrowTextView)
                    ) || tomorrowX < 0
                ) {
                    // The fraction is clamped to 0..1. In the example above the today label gets
                    // alpha 0.3 and is shifted 20 px left, as if pushed by the tomorrow label.
                    percentageDiff = if (percentageDiff < 0)
                        0.0
                    else if (percentageDiff > 1)
                        1.0
                    else
                        percentageDiff

                    requireView().findViewById<TextView>(R.id.todayTextView).apply {
                        alpha = percentageDiff.toFloat()
                        translationX = tomorrowX.toFloat()
                    }
                } else {
                    // With no overlap, the today label returns to its rest position, fully opaque.
                    requireView().findViewById<TextView>(R.id.todayTextView).apply {
                        translationX = 0f
                        alpha = 1f
                    }
                }
            }
        }

        // The listener must exist before onFindLastMomentToday runs, because that callback calls
        // it directly.
        requireView().findViewById<RecyclerView>(R.id.todayForecastRecycler).addOnScrollListener(scrollListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The same activity-scoped ViewModel is fetched here; the !! throws if the fragment has no
        // activity.
        viewModel = activity?.let {
            ViewModelProvider(it).get(DailyForecastViewModel::class.java)
        }!!
    }

    override fun onFindLastMomentToday(position: Int) {
        if (requireView().findViewById<RecyclerView>(R.id.todayForecastRecycler) == null) return

        // save is the left edge of the first card after the last card of today. For example,
        // position 2 with a 900 px recycler gives 3 * 200 = 600.
        save = ((position + 1) * (requireView().findViewById<RecyclerView>(R.id.todayForecastRecycler).measuredWidth / 4.5)).toFloat()
        requireView().findViewById<TextView>(R.id.tomorrowTextView).translationX = save
        requireView().findViewById<TextView>(R.id.todayTextView).translationX = 0f

        requireView().findViewById<TextView>(R.id.todayTextView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tomorrowTextView).visibility = View.VISIBLE

        // Running the listener with zero deltas applies the current scroll offset at once, so the
        // labels are right even before the user scrolls.
        scrollListener.onScrolled(requireView().findViewById(R.id.todayForecastRecycler), 0, 0)
    }

    // Callback onItemDailySelected.
    override fun onItemDailySelected(forecast: Forecast, dailyForecast: DailyForecast, probabilityForecast: ProbabilityForecast?, isLast: Boolean) {

        // A forecast on the current calendar day, in its own time zone, gets a "this ..." label. A
        // later night card gets "tonight" unless isLast is set. Every other later card gets a
        // "tomorrow ..." label.
        forecast.time.let {
            if (it.dayIsSameAs(Calendar.getInstance(forecast.time.timeZone))) {
                forecast.copy(moment = Pair(forecast.moment?.first, getTodayStringId(forecast.moment?.first))).also {
                    weatherResumeFragment.updateData(it)
                }
            } else {
                if (forecast.moment?.first == Moment.NIGHT) {
                    if (isLast) {
                        weatherResumeFragment.updateData(forecast.copy(moment = Pair(forecast.moment?.first, getTomorrowStringId(forecast.moment?.first))))
                    } else {
                        weatherResumeFragment.updateData(forecast.copy(moment = Pair(forecast.moment?.first, getTodayStringId(forecast.moment?.first))))
                    }
                } else {
                    weatherResumeFragment.updateData(forecast.copy(moment = Pair(forecast.moment?.first, getTomorrowStringId(forecast.moment?.first))))
                }
            }
        }
        // Every selection replaces the daily data and clears the rain data in the summary.
        weatherResumeFragment.updateDailyData(dailyForecast)
        weatherResumeFragment.updateRainData(null)
    }

    /**
     * To handle switch between next and previous WeatherCard from the bottom fragment
     */
    override fun onResume() {
        super.onResume()
        // The list is redrawn so that the selected card shows its highlight after resuming.
        adapterDailyForecast.notifyDataSetChanged()
        // Swipes from the summary reach this fragment only while it is resumed; onPause removes
        // the callback.
        weatherResumeFragment.onSwipeCallback = this
    }

    override fun onPause() {
        super.onPause()
        weatherResumeFragment.onSwipeCallback = null
    }

    private fun updateData(
        _forecasts: List<Forecast>,
        _dailyForecasts: List<DailyForecast>,
        _probabilityForecasts: List<ProbabilityForecast>,
        _maxColorId: Int?,
        _dictionnaryVigilance: VigilanceDictionnary?,
        _dpt: String?,
        _fullWarning: AllVigilances?
    ) {
        val forecasts = _forecasts
        val dailyForecasts = _dailyForecasts
        val probabilityForecasts = _probabilityForecasts

        // The adapter and vigilance are updated first, and then the first card is selected, which
        // updates the summary.
        adapterDailyForecast.updateData(forecasts, dailyForecasts, probabilityForecasts)
        weatherResumeFragment.updateVigilance(_maxColorId, _dictionnaryVigilance, _dpt, _fullWarning)

        // The first card is selected when there are forecasts and daily forecasts; otherwise the
        // summary keeps its earlier content.
        if (!(forecasts.isNullOrEmpty() || dailyForecasts.isNullOrEmpty()))
            // When there are no probability forecasts, the first selection gets null for them.
            onItemDailySelected(forecasts.first(), dailyForecasts.first(), probabilityForecasts.firstOrNull(), false)
    }

    /**
     * A null moment, or any moment not listed, maps to R.string.empty.
     */
    private fun getTodayStringId(moment: Moment?) =
        when (moment) {
            Moment.MORNING -> R.string.this_morning
            Moment.AFTERNOON -> R.string.this_afternoon
            Moment.EVENING -> R.string.this_evening
            Moment.NIGHT -> R.string.tonight
            else -> R.string.empty
        }

    private fun getTomorrowStringId(moment: Moment?) =
        when (moment) {
            Moment.MORNING -> R.string.tomorrow_morning
            Moment.AFTERNOON -> R.string.tomorrow_afternoon
            Moment.EVENING -> R.string.tomorrow_evening
            Moment.NIGHT -> R.string.tomorrow_night
            else -> R.string.empty
        }

    /**
     * Select the previous daily card, or the previous page when the first card is selected
     */
    override fun onSwipeLeft(): Boolean {
        // The selection stays within 0..itemCount-1. At the first card the swipe goes to the
        // previous page instead, and returns false when there is no MainWidget instance.
        return if (adapterDailyForecast.selectItemPosition > 0) {
            adapterDailyForecast.selectItemPosition -= 1
            requireView().findViewById<RecyclerView>(R.id.todayForecastRecycler).scrollToPosition(adapterDailyForecast.selectItemPosition)
            adapterDailyForecast.notifyDataSetChanged()
            true
        } else {
            MainWidget.instance?.selectPreviousPage() ?: false
        }
    }

    /**
     * Select the next daily card, or the next page when the last card is selected
     */
    override fun onSwipeRight(): Boolean {
        // At the last card the swipe goes to the next page instead, and returns false when there
        // is no MainWidget instance.
        return if (adapterDailyForecast.selectItemPosition < adapterDailyForecast.itemCount - 1) {
            adapterDailyForecast.selectItemPosition += 1
            requireView().findViewById<RecyclerView>(R.id.todayForecastRecycler).scrollToPosition(adapterDailyForecast.selectItemPosition)
            adapterDailyForecast.notifyDataSetChanged()
            true
        } else {
            MainWidget.instance?.selectNextPage() ?: false
        }
    }

    /**
     * Display only the first card of daily forecast
     */
    override fun fromLeft(): Boolean {
        // Entering from either side resets the selection to the first card. It returns true even
        // when the adapter is not ready yet and nothing changed.
        if (::adapterDailyForecast.isInitialized) {
            adapterDailyForecast.selectItemPosition = 0
            requireView().findViewById<RecyclerView>(R.id.todayForecastRecycler).scrollToPosition(adapterDailyForecast.selectItemPosition)
            adapterDailyForecast.notifyDataSetChanged()
        }
        return true
    }

    /**
     * Display the first card of daily forecast
     */
    override fun fromRight(): Boolean {
        // This does the same reset as fromLeft, so entering from the right also shows the first
        // card rather than the last.
        if (::adapterDailyForecast.isInitialized) {
            adapterDailyForecast.selectItemPosition = 0
            requireView().findViewById<RecyclerView>(R.id.todayForecastRecycler).scrollToPosition(adapterDailyForecast.selectItemPosition)
            adapterDailyForecast.notifyDataSetChanged()
        }
        return true
    }
}

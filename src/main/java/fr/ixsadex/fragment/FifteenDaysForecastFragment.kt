/*
 * Displays a multi-day forecast as a horizontal strip of days, with a centered flex grid of
 * moments for the selected day and a child resume fragment for details. An activity-scoped
 * ViewModel emits events. A daily event refills the day strip and passes vigilance data to the
 * resume. A moment event refills the moments and shows the first one. Choosing a day asks the
 * ViewModel for that day's moments. Swipes coming from the resume fragment step through moments,
 * then days, then the main widget's pages. The adapters and the resume reference are created in
 * onViewCreated, so the update and swipe paths rely on the view existing.
 */
package fr.ixsadex.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.adapter.RecyclerAdapterFifteenDaysForecast
import fr.ixsadex.adapter.RecyclerAdapterFifteenDaysMoment
import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.bean.Forecast
import fr.ixsadex.bean.ProbabilityForecast
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.Ville
import fr.ixsadex.util.MFLog
import fr.ixsadex.view.MainWidget

/**
 * The optional city is kept in lastCity and sent to the ViewModel on every view creation and every
 * resume.
 */
class FifteenDaysForecastFragment(saveCity: Ville? = null) : Fragment(), RecyclerAdapterFifteenDaysForecast.OnItemDaySelectedListener,
    RecyclerAdapterFifteenDaysMoment.OnItemMomentSelectedListener, WeatherResumeFragment.Swipable, SwipedTo {
    private lateinit var forecastsAdapter: RecyclerAdapterFifteenDaysForecast
    private lateinit var momentsAdapter: RecyclerAdapterFifteenDaysMoment
    private lateinit var weatherResumeFragment: WeatherResumeFragment
    private lateinit var viewModel: FifteenDaysViewModel
    private var lastCity: Ville? = saveCity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoping to the activity means every owner that asks this activity for the same ViewModel
        // class gets the same instance. activity!! throws if the fragment is not attached.
        viewModel = ViewModelProvider(activity!!).get(FifteenDaysViewModel::class.java)
        // Events are observed with the view's lifecycle, so the handlers below, which call
        // requireView, only run while that lifecycle is active.
        viewModel.event.observe(viewLifecycleOwner, Observer {
            when (it) {
                is FifteenDaysViewModel.FifteenDaysEvent.UpdateDailyEvent -> updateDailyForecasts(
                    it.dailyForecasts,
                    it.maxColorId,
                    it.dictionnaryVigilance,
                    it.dpt,
                    it.fullWarning
                )
                is FifteenDaysViewModel.FifteenDaysEvent.UpdateMomentEvent -> updateMomentForecasts(
                    it.momentForecasts,
                    it.probabilityForecasts
                )
            }
        })
        // Requests data for the stored city; any resulting update reaches this fragment through
        // the observer above.
        lastCity?.let {
            viewModel.updateCity(it)
        }
        return inflater.inflate(R.layout.fragment_fifteen_days_forecast, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both adapters are built only here, which is why fromLeft and fromRight check
        // forecastsAdapter.isInitialized before touching them.
        momentsAdapter = RecyclerAdapterFifteenDaysMoment()
        momentsAdapter.setOnSelectCallback(this)
        forecastsAdapter = RecyclerAdapterFifteenDaysForecast()
        forecastsAdapter.setOnSelectCallback(this)
        // The cast throws if the layout has no child fragment with this id or if it has another
        // type.
        weatherResumeFragment = childFragmentManager.findFragmentById(R.id.fifteenDaysWeatherResumeFragment) as WeatherResumeFragment
        val momentsRecycler = requireView().findViewById<RecyclerView>(R.id.fifteenDaysMomentsRecyclerView)
        // A row flexbox with centered content wraps the moment cells onto several centered lines
        // instead of one scrolling list.
        val layoutManager = FlexboxLayoutManager(momentsRecycler.context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.CENTER
        momentsRecycler.layoutManager = layoutManager
        momentsRecycler.adapter = momentsAdapter
        val forecastRecycler = requireView().findViewById<RecyclerView>(R.id.fifteenDaysForecastRecycler)
        forecastRecycler.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        forecastRecycler.adapter = forecastsAdapter
    }

    private fun updateDailyForecasts(
        dailyForecasts: List<DailyForecast>,
        maxColorId: Int?,
        dictionnaryVigilance: VigilanceDictionnary?,
        dpt: String?,
        fullWarning: AllVigilances?
    ) {
        MFLog.d("updating dailies")
        forecastsAdapter.updateData(dailyForecasts)
        weatherResumeFragment.updateVigilance(maxColorId,dictionnaryVigilance,dpt,fullWarning)
        val forecastRecycler =
            requireView().findViewById(R.id.fifteenDaysForecastRecycler) as RecyclerView
        // A new set of days always shows the start of the strip.
        forecastRecycler.scrollToPosition(0)
    }

    private fun updateMomentForecasts(
        momentForecasts: List<Forecast>,
        probabilityForecasts: List<ProbabilityForecast>
    ) {
        MFLog.d("updating moments")
        val momentsRecycler = requireView().findViewById(R.id.fifteenDaysMomentsRecyclerView) as RecyclerView
        momentsRecycler.requestLayout()
        momentsAdapter.updateData(momentForecasts, probabilityForecasts)
        // The first moment is pushed to the resume fragment only when there are moment entries. On
        // empty data the resume keeps its previous content.
        if (momentForecasts.isNotEmpty()) {
            // probabilityForecasts may be shorter than momentForecasts, so firstOrNull gives null
            // rather than throwing.
            onItemMomentSelected(momentForecasts.first(), probabilityForecasts.firstOrNull())
        }
    }

    /**
     * The resume shows the day's summary right away, while the day's moments come back later
     * through an UpdateMomentEvent.
     */
    override fun onItemDaySelected(dailyForecast: DailyForecast) {
        viewModel.getMomentsForDaily(dailyForecast)
        weatherResumeFragment.updateDailyData(dailyForecast)
    }

    override fun onItemDayClicked(dailyForecast: DailyForecast) {
        // A click resets the moment selection to the first slot before the new day's moments are
        // loaded.
        momentsAdapter.selectItemPosition = 0
        onItemDaySelected(dailyForecast)
    }

    override fun onItemMomentSelected(forecast: Forecast, probabilityForecast: ProbabilityForecast?) {
        // The resume shows the chosen moment, and its rain data is cleared with null.
        weatherResumeFragment.updateData(forecast)
        weatherResumeFragment.updateRainData(null)
    }

    companion object : Instantiable<Fragment> {
        /**
         * The shared instance is built without a city, so lastCity stays null and it makes no
         * updateCity call of its own.
         */
        val shared = FifteenDaysForecastFragment()

        override val instance: Fragment get() = shared

        /**
         * The height is read in pixels from a dimension resource through the application context.
         */
        override val height: Int get() =
            MeteoFranceApplication.getContext().resources.getDimensionPixelSize(R.dimen.fifteen_days_forecast_fragment_height)

    }

    override fun onResume() {
        super.onResume()
        lastCity?.let {
            viewModel.updateCity(it)
        }
        forecastsAdapter.notifyDataSetChanged()
        momentsAdapter.notifyDataSetChanged()
        // The swipe callback is set here and cleared in onPause, so only a resumed instance reacts
        // to swipes from the resume fragment.
        weatherResumeFragment.onSwipeCallback = this
    }

    override fun onPause() {
        super.onPause()
        weatherResumeFragment.onSwipeCallback = null
    }

    /**
     * Example: with moment 3 selected, a left swipe moves to moment 2. With moment 0 on day 4, it
     * moves to day 3 and sets the moment position to 15. With moment 0 on day 0, it returns the
     * main widget's answer, or false if there is no widget instance.
     */
    override fun onSwipeLeft(): Boolean {
        return if (momentsAdapter.selectItemPosition > 0) {
            momentsAdapter.selectItemPosition--
            momentsAdapter.notifyItemChanged(momentsAdapter.selectItemPosition)
            forecastsAdapter.notifyDataSetChanged()
            true
        } else {
            if (forecastsAdapter.selectItemPosition > 0) {
                forecastsAdapter.selectItemPosition--
                val forecastRecycler = requireView().findViewById(R.id.fifteenDaysForecastRecycler) as RecyclerView
                forecastRecycler.scrollToPosition(forecastsAdapter.selectItemPosition)
                momentsAdapter.selectItemPosition = 15
                forecastsAdapter.notifyDataSetChanged()
                true
            } else {
                // Nothing left to select here: the main widget switches to the previous page.
                MainWidget.instance?.selectPreviousPage() ?: false
            }
        }
    }

    /**
     * Example: with 8 moments and moment 7 selected on day 2, a right swipe calls selectItemAt(3)
     * and resets the moment to 0. On the last moment of the last day, the swipe goes to the main
     * widget's next page.
     */
    override fun onSwipeRight(): Boolean {
        return if (momentsAdapter.selectItemPosition < momentsAdapter.itemCount - 1) {
            momentsAdapter.selectItemPosition++
            momentsAdapter.notifyItemChanged(momentsAdapter.selectItemPosition)
            forecastsAdapter.notifyDataSetChanged()
            true
        } else {
            if (forecastsAdapter.selectItemPosition < forecastsAdapter.itemCount - 1) {
                forecastsAdapter.selectItemAt(forecastsAdapter.selectItemPosition + 1)
                val forecastRecycler = requireView().findViewById(R.id.fifteenDaysForecastRecycler) as RecyclerView
                forecastRecycler.scrollToPosition(forecastsAdapter.selectItemPosition)
                momentsAdapter.selectItemPosition = 0
                forecastsAdapter.notifyDataSetChanged()
                true
            } else {
                // Nothing left to select here: the main widget switches to the next page.
                MainWidget.instance?.selectNextPage() ?: false
            }
        }

    }

    /**
     * When the page is entered from the left, the first moment of day index 2 is selected. Before
     * onViewCreated has run, nothing changes and true is returned.
     */
    override fun fromLeft() = if (::forecastsAdapter.isInitialized) {
        momentsAdapter.selectItemPosition = 0
        forecastsAdapter.selectItemPosition = (2)
        // The null check skips scrolling when the layout has no day strip.
        if (requireView().findViewById<RecyclerView>(R.id.fifteenDaysForecastRecycler) != null) {
            val forecastRecycler = requireView().findViewById(R.id.fifteenDaysForecastRecycler) as RecyclerView
            forecastRecycler.scrollToPosition(forecastsAdapter.selectItemPosition)
        }
        momentsAdapter.notifyDataSetChanged()
        forecastsAdapter.notifyDataSetChanged()
        true
    } else true

    /**
     * When the page is entered from the right, the first moment of the first day is selected.
     * Unlike fromLeft, the lookup is cast without a null check.
     */
    override fun fromRight() = if (::forecastsAdapter.isInitialized) {
        momentsAdapter.selectItemPosition = 0
        forecastsAdapter.selectItemPosition = (0)
        val forecastRecycler = requireView().findViewById(R.id.fifteenDaysForecastRecycler) as RecyclerView
        forecastRecycler.scrollToPosition(forecastsAdapter.selectItemPosition)
        momentsAdapter.notifyDataSetChanged()
        forecastsAdapter.notifyDataSetChanged()
        true
    } else true
}

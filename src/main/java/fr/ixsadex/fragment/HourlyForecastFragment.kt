/*
 * Shows the hourly forecast as a horizontal list and mirrors the selected hour into a child
 * summary fragment. View model events reach updateData, which refills the adapter, passes
 * vigilance data to the summary and selects the first hour. The adapter reports the last hour of
 * today through onFindLastHourToday, which stores a pixel offset in save. The scroll listener uses
 * that offset to slide the "tomorrow" label and fade the "today" label. Swipes on the summary move
 * the selected hour, and at either end of the list they hand off to MainWidget page navigation;
 * the summary holds this fragment as its swipe callback only between onResume and onPause.
 */
package fr.ixsadex.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.adapter.RecyclerAdapterHourlyForecast
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.bean.Forecast
import fr.ixsadex.bean.ProbabilityForecast
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.Ville
import fr.ixsadex.view.MainWidget

import kotlin.math.abs

/**
 * When lastCity is given, it is handed to the view model each time the view is created.
 */
class HourlyForecastFragment(private var lastCity: Ville? = null) : Fragment(),
    RecyclerAdapterHourlyForecast.OnItemHourlySelectedListener,
    RecyclerAdapterHourlyForecast.OnFindLastHourTodayListener,
    WeatherResumeFragment.Swipable, SwipedTo {

    /**
     * Obtained from the host activity's provider, so the instance is scoped to the activity rather
     * than to this fragment.
     */
    private lateinit var viewModel: HourlyForecastViewModel
    private lateinit var hourlyAdapter: RecyclerAdapterHourlyForecast
    private lateinit var weatherResumeFragment: WeatherResumeFragment
    /**
     * Offset in pixels, from the start of the list content, where the "tomorrow" label sits. It
     * stays 0 until onFindLastHourToday runs.
     */
    private var save: Float = 0f
    /**
     * Set once onFindLastHourToday has run and never cleared; until then the "today" label is
     * never faded or moved.
     */
    private var didFindTomorrow: Boolean = false
    private lateinit var scrollListener: RecyclerView.OnScrollListener

    /**
     * The shared instance is built without a city. The height is read from a dimension resource on
     * each access.
     */
    companion object : Instantiable<Fragment> {
        val shared = HourlyForecastFragment()

        override val instance: Fragment get() {
            return shared
        }

        override val height: Int get() {
            return MeteoFranceApplication.getContext().resources.getDimensionPixelSize(
                R.dimen.hourly_forecast_fragment_height
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(activity!!).get(HourlyForecastViewModel::class.java)
        // Observing with viewLifecycleOwner delivers events only while the view is started. By
        // then onViewCreated has set hourlyAdapter and weatherResumeFragment, which updateData
        // needs.
        viewModel.event.observe(viewLifecycleOwner, Observer {
            when (it) {
                is HourlyForecastViewModel.HourlyEvent.UpdatedData -> {
                    updateData(it.forecasts, it.dailyForecast, it.probabilityForecast, it.maxColorId, it.dictionnaryVigilance, it.dpt)
                }
            }
        })
        if (lastCity != null) {
            viewModel.updateCity(lastCity!!)
        }
        return inflater.inflate(R.layout.fragment_hourly_forecast, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hourlyAdapter =
            RecyclerAdapterHourlyForecast()
        hourlyAdapter.setOnClickCallback(this)
        hourlyAdapter.setFindLastHourCallback(this)
        weatherResumeFragment =
            childFragmentManager.findFragmentById(R.id.weatherInfoFragment) as WeatherResumeFragment
        requireView().findViewById<RecyclerView>(R.id.hourlyForecastRecycler).run {
            layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = hourlyAdapter
        }

        setRecyclerViewScrollListener()
    }

    /**
     * Compares screen rectangles. deltaX and deltaY shift only the other view; for example, deltaX
     * = 10 tests the other view as if it were 10 px further right. Rect.intersect also changes the
     * temporary first rectangle, which is discarded.
     */
    fun View.isOverlap(other: View, deltaX: Int = 0, deltaY: Int = 0): Boolean {
        val pos = IntArray(2)
        getLocationOnScreen(pos)

        val otherPosition = IntArray(2)
        other.getLocationOnScreen(otherPosition)
        otherPosition[0] += deltaX
        otherPosition[1] += deltaY

        return Rect(
            pos[0],
            pos[1],
            pos[0] + width,
            pos[1] + height
        ).intersect(
            Rect(
                otherPosition[0],
                otherPosition[1],
                otherPosition[0] + other.width,
                otherPosition[1] + other.height
            )
        )
    }

    private fun setRecyclerViewScrollListener() {
        // Moves the "tomorrow" label with the list and fades the "today" label out as the two meet
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The "tomorrow" label follows the content but stops at the start. With save =
                // 800, an offset of 250 gives 550 and an offset of 900 gives 0.
                val recyclerViewPosition: Int = recyclerView.computeHorizontalScrollOffset()
                requireView().findViewById<TextView>(R.id.hourlyTomorrowTextView).translationX =
                    if (save - recyclerViewPosition > 0) save - recyclerViewPosition else 0f

                val posTomorrowText =
                    requireView().findViewById<TextView>(R.id.hourlyTomorrowTextView).x
                val posTodayTranslation =
                    posTomorrowText - requireView().findViewById<TextView>(R.id.hourlyTodayTextView).width
                // Uses the same width / 5.75 step as onFindLastHourToday, so the fade distance
                // matches the spacing used to place the label.
                val spaceLeftTomorrowText =
                    (requireView().findViewById<RecyclerView>(R.id.hourlyForecastRecycler).measuredWidth / 5.75)
                if ((requireView().findViewById<TextView>(R.id.hourlyTodayTextView)
                        .isOverlap(requireView().findViewById<TextView>(R.id.hourlyTomorrowTextView)) || posTodayTranslation < 0) && didFindTomorrow
                ) {
                    // Worked case: list width 1150 gives a space of 200, and the today label is 80
                    // wide. If the tomorrow label's x is 150, posTodayTranslation is 70 and d =
                    // (120 + 70) / 200 = 0.95. If x is 20, it is -60 and d = 0.3. The next line
                    // clamps d to 0..1.
                    val d =
                        (abs(spaceLeftTomorrowText - requireView().findViewById<TextView>(R.id.hourlyTodayTextView).width) + posTodayTranslation) / spaceLeftTomorrowText

                    requireView().findViewById<TextView>(R.id.hourlyTodayTextView).alpha =
                        if (d < 0.0) 0f else if (d > 1.0) 1f else d.toFloat()
                    requireView().findViewById<TextView>(R.id.hourlyTodayTextView).translationX =
                        posTodayTranslation
                } else {
                    // Without an overlap, or before tomorrow is found, the "today" label returns
                    // to its place, fully opaque.
                    requireView().findViewById<TextView>(R.id.hourlyTodayTextView).translationX = 0f
                    requireView().findViewById<TextView>(R.id.hourlyTodayTextView).alpha = 1f
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.hourlyForecastRecycler)
            .addOnScrollListener(scrollListener)
    }

    private fun updateData(
        data: List<Forecast>,
        dailyForecast: List<DailyForecast?>,
        probabilityForecast: List<ProbabilityForecast>,
        maxColorId: Int?,
        dictionnaryVigilance: VigilanceDictionnary?,
        dpt: String?
    ) {
        // The adapter is filled before the summary is updated, so a later swipe works on the new
        // items.
        hourlyAdapter.updateData(data, dailyForecast, probabilityForecast)
        updateVigilance(maxColorId, dictionnaryVigilance, dpt)
        // The first hour is shown in the summary when there are hours. Otherwise the summary keeps
        // its earlier content.
        if (data.isNotEmpty()) {
            onItemHourlySelected(data.first(), dailyForecast.firstOrNull(), probabilityForecast.firstOrNull())
        }
    }

    private fun updateVigilance(
        maxColorId: Int?,
        vigilanceDictionnary: VigilanceDictionnary?,
        dpt: String?
    ) {
        // The view model's vigilance values are passed through unchanged, with null as the last
        // argument.
        weatherResumeFragment.updateVigilance(maxColorId, vigilanceDictionnary, dpt, null)
    }

    override fun onItemHourlySelected(
        forecast: Forecast,
        dailyForecast: DailyForecast?,
        probabilityForecast: ProbabilityForecast?
    ) {
        // The summary receives the hour and its day, while its rain data is reset to null.
        weatherResumeFragment.updateData(forecast)
        weatherResumeFragment.updateDailyData(dailyForecast)
        weatherResumeFragment.updateRainData(null)
    }

    override fun onFindLastHourToday(position: Int) {
        val mainLooper = Looper.getMainLooper()
        // Posting to the main looper defers the work out of the adapter's callback, so the list's
        // measured width is read in a later message.
        Handler(mainLooper).post {
            if (requireView().findViewById<RecyclerView>(R.id.hourlyForecastRecycler) != null) {
                val value =
                    ((requireView().findViewById<RecyclerView>(R.id.hourlyForecastRecycler).measuredWidth / 5.75) * (position + 1))
                didFindTomorrow = true
                save = value.toFloat()
                requireView().findViewById<TextView>(R.id.hourlyTodayTextView).translationX = 0f
                requireView().findViewById<TextView>(R.id.hourlyTomorrowTextView).translationX =
                    save
                requireView().findViewById<TextView>(R.id.hourlyTomorrowTextView).visibility =
                    View.VISIBLE
                // Calling onScrolled with zero deltas applies the new label positions and alpha at
                // once, without waiting for a real scroll.
                scrollListener.onScrolled(
                    requireView().findViewById<RecyclerView>(R.id.hourlyForecastRecycler),
                    0,
                    0
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinding the rows refreshes the selected item after the fragment comes back.
        hourlyAdapter.notifyDataSetChanged()
        // Registering only while resumed keeps a paused fragment from receiving the summary's
        // swipes.
        weatherResumeFragment.onSwipeCallback = this
    }

    override fun onPause() {
        super.onPause()
        weatherResumeFragment.onSwipeCallback = null
    }

    override fun onSwipeLeft(): Boolean {
        // Moves the selection back one hour. At the first hour, the previous page is selected
        // instead, and the result is false when MainWidget.instance is null.
        if (hourlyAdapter.selectItemPosition > 0) {
            hourlyAdapter.selectItemPosition--
            requireView().findViewById<RecyclerView>(R.id.hourlyForecastRecycler)
                .scrollToPosition(hourlyAdapter.selectItemPosition)
            hourlyAdapter.notifyDataSetChanged()
        } else {
            return MainWidget.instance?.selectPreviousPage() ?: false
        }
        return true
    }

    override fun onSwipeRight(): Boolean {
        // With an empty list, itemCount - 1 is -1, so this test fails and the swipe goes to the
        // next page.
        if (hourlyAdapter.selectItemPosition < hourlyAdapter.itemCount - 1) {
            hourlyAdapter.selectItemPosition++
            requireView().findViewById<RecyclerView>(R.id.hourlyForecastRecycler)
                .scrollToPosition(hourlyAdapter.selectItemPosition)
            hourlyAdapter.notifyDataSetChanged()
        } else {
            return MainWidget.instance?.selectNextPage() ?: false
        }
        return true
    }

    override fun fromLeft(): Boolean {
        // fromLeft can run before onViewCreated, so the adapter is touched only once it exists. It
        // returns true either way.
        if (this::hourlyAdapter.isInitialized) {
            hourlyAdapter.selectItemPosition = 0
            requireView().findViewById<RecyclerView>(R.id.hourlyForecastRecycler)
                .scrollToPosition(hourlyAdapter.selectItemPosition)
            hourlyAdapter.notifyDataSetChanged()
        }
        return true
    }

    override fun fromRight(): Boolean {
        if (this::hourlyAdapter.isInitialized) {
            // Selects the last hour when the page is entered from the right, then scrolls to it
            // and redraws the list.
            hourlyAdapter.selectItemPosition = hourlyAdapter.itemCount - 1
            requireView().findViewById<RecyclerView>(R.id.hourlyForecastRecycler)
                .scrollToPosition(hourlyAdapter.selectItemPosition)
            hourlyAdapter.notifyDataSetChanged()
        }
        return true
    }
}

/*
 * Shows forecast markers on a map and lets the user pick a city, returning that city's coordinates
 * to the activity that started it. onCreate lays out the screen, asks for the map asynchronously,
 * and observes the view model's events. Each event clears markers, draws markers, moves the
 * camera, or fills and updates the day and hour pickers. The view model is started only once the
 * map is ready. From then on, every camera stop sends the zoom and visible bounds back to it, and
 * hour clicks, day arrows, day scrolls and the wind toggle are forwarded to it as well.
 */
package fr.ixsadex.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.activity.base.ABaseActionBarActivity
import fr.ixsadex.activity.crowdsourcing.MapForecastsViewModel
import fr.ixsadex.adapter.MapDayAdapter
import fr.ixsadex.adapter.MapTimesAdapter
import fr.ixsadex.mapforecast.HourSelectionRecyclersSynchronize
import fr.ixsadex.mapforecast.MultiForecastStep
import fr.ixsadex.rest.wsft.model.Forecast
import fr.ixsadex.rest.wsft.model.WSFTForecast
import fr.ixsadex.util.MFDateUtils
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.gone
import fr.ixsadex.util.hourOfDayLocal
import fr.ixsadex.util.visible
import fr.ixsadex.view.MapMarkerWeatherView
import fr.ixsadex.view.MapMarkerWindView

import java.util.Date
import java.util.TimeZone

class MapForecastsActivity : ABaseActionBarActivity() {
    companion object {
        fun start(from: Activity) {
            val intent = Intent(from, MapForecastsActivity::class.java)
            // The caller receives the result under request code 43; on a marker tap the result
            // carries the marker's latitude and longitude as string extras.
            from.startActivityForResult(intent, 43)
        }
    }

    /**
     * Southwest and northeast corners of the area the camera target is confined to in setUp.
     */
    private val franceLatLngBoolean = LatLngBounds(
            LatLng(41.162114, -5.493164),
            LatLng(51.220647, 9.887695)
    )

    private val mapTimesAdapter = MapTimesAdapter()

    private val mapDayAdapter = MapDayAdapter()

    /**
     * Assigned in setUpRecyclers during onCreate; the hour-click lambda in setUpTimesRecycler
     * relies on it.
     */
    private lateinit var hoursSelectionScrollSync: HourSelectionRecyclersSynchronize

    /**
     * Assigned only in the getMapAsync callback; clearMarkers checks isInitialized before using
     * it.
     */
    private lateinit var map : GoogleMap

    private lateinit var viewModel: MapForecastsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)

        initToolBar(findViewById<Toolbar>(R.id.toolbar_normal))
        setTitle(R.string.forecast_map)

        initMap()

        // initMap only registers a callback, and setUp, which reads viewModel, runs when the map
        // is ready. setUpRecyclers below also reads viewModel.timeZone, so it must come after this
        // assignment.
        viewModel = ViewModelProvider(this).get(MapForecastsViewModel::class.java)
        viewModel.event.observe(this) {
            when(it) {
                MapForecastsViewModel.Event.ClearCities -> clearMarkers()
                MapForecastsViewModel.Event.Error -> showError()
                is MapForecastsViewModel.Event.AnimateCamera -> animateCamera(it.target, it.zoom)
                is MapForecastsViewModel.Event.ShowWeather -> showWeather(it.forecasts)
                is MapForecastsViewModel.Event.ShowWind -> showWind(it.forecasts)
                is MapForecastsViewModel.Event.ShowTimesSelection -> initDaysAndSteps(it.hours, it.days)
                is MapForecastsViewModel.Event.ShowTimeSelected -> showTimeSelected(it.step)
                is MapForecastsViewModel.Event.ScrollToDay -> scrollToDay(it.day)
            }
        }

        setUpWindToggle()

        setUpRecyclers()
    }

    /**
     * positionDayForDate returns -1 for a date the day adapter does not hold, and then nothing
     * scrolls.
     */
    private fun scrollToDay(day: Date) {
        val dayPos = mapDayAdapter.positionDayForDate(day)
        if (dayPos!= -1) {
            findViewById<RecyclerView>(R.id.dayRecyclerPager).smoothScrollToPosition(dayPos)
        }
    }

    private fun setUpRecyclers() {
        setUpDaysRecycler()

        setUpTimesRecycler()

        val timesRecycler = findViewById<RecyclerView>(R.id.timesRecycler)
        val dayRecycler = findViewById<RecyclerView>(R.id.dayRecyclerPager)

        // The synchronizer gets both recyclers and both adapters so that scrolling one can move
        // the other.
        hoursSelectionScrollSync = HourSelectionRecyclersSynchronize(
            this,
            timesRecycler,
            mapTimesAdapter,
            dayRecycler,
            mapDayAdapter
        )

        hoursSelectionScrollSync.synchronizeScrolls()

        // Day scrolls detected by the synchronizer are reported to the view model.
        hoursSelectionScrollSync.daysScrolled = {
            viewModel.dayScrolled(it)
        }
    }

    private fun setUpWindToggle() {
        findViewById<FrameLayout>(R.id.windToggle).setOnClickListener {
            viewModel.toggleWind()
        }
    }

    /**
     * The date part uses the step's end date in the device's default time zone. The hours use
     * viewModel.timeZone, so a step from 9 to 12 ends with "9h - 12h".
     */
    @SuppressLint("SetTextI18n")
    private fun showTimeSelected(step : MultiForecastStep) {

        findViewById<TextView>(R.id.dateLabel).text =
                MFDateUtils.formatDateHuman(step.endDate, TimeZone.getDefault()) + ' ' +
            "${step.beginDate.hourOfDayLocal(viewModel.timeZone)}h - ${step.endDate.hourOfDayLocal(viewModel.timeZone)}h"

        mapTimesAdapter.selectedStep = step
    }

    /**
     * In wind mode the weather pictogram is shown and the wind one hidden, so the toggle shows the
     * other mode.
     */
    @SuppressLint("InflateParams")
    private fun showWind(forecasts : List<WSFTForecast>) {
        findViewById<View>(R.id.weatherPicto).visible()
        findViewById<View>(R.id.windPicto).gone()
        showMarkersForView(forecasts) {
            MapMarkerWindView(this).apply {
                setWind(it)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showWeather(forecasts : List<WSFTForecast>) {
        findViewById<View>(R.id.windPicto).visible()
        findViewById<View>(R.id.weatherPicto).gone()
        showMarkersForView(forecasts) {
            MapMarkerWeatherView(this).apply {
                setWeather(it)
            }
        }
    }

    /**
     * Only the first entry of each forecast's list is drawn, and a forecast with an empty list
     * gets no marker. Each view is rendered to a bitmap for the icon. Existing markers are not
     * removed here; that happens on the ClearCities event.
     */
    private fun showMarkersForView(forecasts: List<WSFTForecast>, createView : (Forecast)-> View) {
        forecasts.forEach { forecast ->
            forecast.forecasts.getOrNull(0)?.also { detailedForecast ->
                val view = createView.invoke(detailedForecast)
                val bitmap = ViewUtils.getViewBitmap(view)
                addMarker(forecast, bitmap)
            }
        }
    }

    /**
     * With anchor (0.25, 0.5), the point a quarter across the icon and halfway down sits on the
     * forecast's position.
     */
    private fun addMarker(forecast: WSFTForecast,
                          bitmap: Bitmap): Marker = with(forecast.position) {
        map.addMarker(MarkerOptions()
            .position(LatLng(lat, lon))
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            .anchor(0.25f, 0.5f))
    }

    /**
     * Hours snap to the start edge, and the adapter formats them in the view model's time zone.
     */
    private fun setUpTimesRecycler() {
        findViewById<RecyclerView>(R.id.timesRecycler).apply {
            layoutManager = LinearLayoutManager(this@MapForecastsActivity, LinearLayoutManager.HORIZONTAL, false)
            // A GravitySnapHelper can be used to make the RecyclerView behave like a ViewPager.
            // The RecyclerView scrolls by item as the user scrolls, and settles on the closest item at the end of the scroll.
            GravitySnapHelper(Gravity.START).attachToRecyclerView(this)
            adapter = mapTimesAdapter
        }
        mapTimesAdapter.timeZone = viewModel.timeZone
        // The view model is told first, then the synchronizer aligns the day pager with the
        // clicked hour.
        mapTimesAdapter.onHourClicked = { clickedHour ->
            viewModel.selectStep(clickedHour)
            // Update day view with clicked hour
            hoursSelectionScrollSync.hourStepClicked(clickedHour)
        }
    }

    /**
     * LinearSnapHelper settles the day pager on the item nearest the center; its arrow callbacks
     * go straight to the view model.
     */
    private fun setUpDaysRecycler() {
        findViewById<RecyclerView>(R.id.dayRecyclerPager).apply {
            layoutManager = LinearLayoutManager(this@MapForecastsActivity, LinearLayoutManager.HORIZONTAL, false)
            LinearSnapHelper().attachToRecyclerView(this)
            mapDayAdapter.timeZone = viewModel.timeZone
            adapter = mapDayAdapter
            mapDayAdapter.nextClicked = {
                viewModel.nextDay()
            }

            mapDayAdapter.previousClicked = {
                viewModel.previousDay()
            }
        }
    }

    /**
     * Both lists are replaced together. The active day and selected step default to the first
     * entries, or null when a list is empty. Both adapters are then fully rebound.
     */
    private fun initDaysAndSteps(hours: List<MultiForecastStep>, days: List<Date>) {
        mapDayAdapter.days = days
        mapTimesAdapter.hours = hours
        mapTimesAdapter.activeDay = days.firstOrNull()
        mapTimesAdapter.selectedStep = hours.firstOrNull()
        mapDayAdapter.notifyDataSetChanged()
        mapTimesAdapter.notifyDataSetChanged()
    }

    /**
     * The OK button has no listener, so it only dismisses the dialog.
     */
    private fun showError() {
        AlertDialog.Builder(this)
            .setTitle(R.string.no_data)
            .setPositiveButton(R.string.ok, null)
            .setCancelable(true)
            .create()
            .show()
    }

    private fun clearMarkers()  {
        if (::map.isInitialized) {
            map.clear()
        }
    }

    private fun initMap() {
        (supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment).getMapAsync {
            map = it
            setUp(it)
        }
    }

    /**
     * viewModel.start is called only here, after map has been assigned, so the events it triggers
     * find a ready map.
     */
    private fun setUp(googleMap: GoogleMap) {
        viewModel.start()

        // Fires whenever camera movement ends, including after animateCamera, so each pan, zoom or
        // programmatic move asks for data for the new view.
        googleMap.setOnCameraIdleListener {
            // fetch the data for camera limits
            val zoom = googleMap.cameraPosition.zoom
            val latLngBounds = googleMap.projection.visibleRegion.latLngBounds
            viewModel.updateMap(
                zoom,
                latLngBounds
            )
        }

        // Zoom is clamped to the range 5 to 8.
        googleMap.setMaxZoomPreference(8F)
        googleMap.setMinZoomPreference(5F)
        // With rotation and tilt disabled, the camera keeps bearing 0 and tilt 0, which matches
        // the positions built in animateCamera.
        googleMap.uiSettings.apply {
            isRotateGesturesEnabled = false
            isTiltGesturesEnabled = false
        }

        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json_map))
        // Returning true consumes the click, so the map's default marker handling does not run
        // before the activity finishes.
        googleMap.setOnMarkerClickListener {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("extra_city_lat", it.position.latitude.toString())
                putExtra("extra_city_lon", it.position.longitude.toString())
            })
            finish()
            true
        }
        // This limits the camera's center point, not the edges of the visible region.
        googleMap.setLatLngBoundsForCameraTarget(franceLatLngBoolean)
    }

    /**
     * Bearing and tilt are fixed at 0; only the target and zoom come from the view model.
     */
    private fun animateCamera(target: LatLng, zoom : Float) {
        CameraPosition(target,
            zoom,
            0f,
            0f)
            .apply { map.animateCamera(CameraUpdateFactory.newCameraPosition(this))
            }
    }

    /**
     * Sends a screen view named "map_forecast_france" with level 2 set to 2.
     */
    override fun onTag() {
        MeteoFranceApplication.getTracker().Screens().add("map_forecast_france")
            .setLevel2(2).sendView()
    }

}

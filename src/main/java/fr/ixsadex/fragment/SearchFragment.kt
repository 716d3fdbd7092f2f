/*
 * Shows a place search in the action bar, with its results in a list that is visible only while a
 * search is open, and an alert bell that counts special info messages. Typed queries go to
 * PlacesManager, and the returned Ville list fills SearchAdapter. A DataSetObserver on that
 * adapter shows or hides the list and tells a SearchVisibilityListener. Choosing a place,
 * geolocating or opening the world screen hands a Ville to the host activity, then collapses the
 * search. The bell's count comes from the view model's InfoSpe lists, and opening it depends on
 * whether they hold one item or several.
 */
package fr.ixsadex.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.DataSetObserver
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.activity.WorldActivity
import fr.ixsadex.adapter.SearchAdapter
import fr.ixsadex.bean.Ville
import fr.ixsadex.manager.ForecastMetaManager
import fr.ixsadex.manager.PlacesManager
import fr.ixsadex.rest.wsft.model.InfoSpe
import fr.ixsadex.service.AppLocationRepository
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.appContext
import fr.ixsadex.util.hideKeyboardFrom
import fr.ixsadex.util.Result

/**
 * The host activity must implement OnResultClickListener; a SearchVisibilityListener is optional
 * and is set through setListener.
 */
class SearchFragment : Fragment(), SearchView.OnQueryTextListener, View.OnFocusChangeListener {
    private val viewModel: SearchFragmentViewModel by viewModels()

    private lateinit var mSearchItem: MenuItem
    private lateinit var mSearchView: SearchView

    internal lateinit var mSearchResults: ListView
    private lateinit var mSearchAdapter: SearchAdapter

    private var mListener: SearchVisibilityListener? = null
    private var mOnResultClickListener: OnResultClickListener? = null

    private lateinit var infoSpeItem: MenuItem
    private lateinit var infoSpeCountTextView: TextView
    /**
     * Once set, the bell shows "!" instead of a count for the rest of this fragment's life,
     * because nothing in this class resets it.
     */
    private var hasInfoSpeBellBeenClicked = false

    private var lastLocation: Location? = null
    private val locationRepository = AppLocationRepository(appContext)

    private val placesManager = PlacesManager()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_infospe -> {
                hasInfoSpeBellBeenClicked = true
                // The icon is refreshed before navigating so the bell already shows "!" when the
                // user comes back.
                updateInfoSpeIcon(viewModel.listInfoSpe, viewModel.listInfoSpeTech)

                // Technical infos come first. With one item its detail opens directly, with
                // several the list fragment opens, and with none nothing opens but the click still
                // counts as handled.
                val mergedList =
                    viewModel.listInfoSpeTech + viewModel.listInfoSpe
                if (mergedList.size == 1) {
                    val fragment = InfoSpeFragment()
                    fragment.updateInfo(mergedList[0])
                    parentFragmentManager
                        .beginTransaction()
                        .add(android.R.id.content, fragment)
                        .addToBackStack("infospefragment")
                        .commit()
                } else if (mergedList.size > 1) {
                    val fragment = InfoSpeListFragment()
                    parentFragmentManager
                        .beginTransaction()
                        .add(android.R.id.content, fragment)
                        .addToBackStack("infospelistfragment")
                        .commit()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // Checking at attach time lets later result callbacks rely on the listener being set.
        if (activity is OnResultClickListener) {
            mOnResultClickListener = activity as OnResultClickListener?
        } else {
            throw IllegalStateException("Activity must implement SearchFragment#OnResultClickListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment's view is its result list, shown only while a search is open.
        setHasOptionsMenu(true)
        mSearchResults = ListView(inflater.context)
        return mSearchResults
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * The adapter must exist before the observer, setGps and setContainerVisibility use it, so
     * this order matters.
     */
    protected fun init() {
        mSearchAdapter = SearchAdapter(null, activity)
        mSearchAdapter.setGeolocating(false)

        mSearchResults.adapter = mSearchAdapter

        // The list's visibility follows the adapter: any row makes it visible and an empty adapter
        // hides it.
        mSearchAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
                setContainerVisibility(mSearchAdapter.count > 0)
            }
        })
        mSearchResults.onItemClickListener = itemClicked
        locationRepository.requestLocationUpdates()

        setGps()

        // The list starts hidden until the search field gets focus or results arrive.
        setContainerVisibility(false)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. An event may
        // arrive before the menu exists, so updateInfoSpeIcon guards its views.
        viewModel.event.observe(viewLifecycleOwner, Observer {
            when (it) {
                is SearchFragmentViewModel.InfoSpeEvent.InfoSpeReceived -> updateInfoSpeIcon(
                    it.infos, it.technicalInfo)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        infoSpeItem = menu.findItem(R.id.action_infospe)
        // onPrepareOptionsMenu casts this action view to ConstraintLayout, so the layout's root
        // must be one.
        infoSpeItem.setActionView(R.layout.menu_item_infospe_alert)

        mSearchItem = menu.findItem(R.id.action_search)
        mSearchView = (mSearchItem.actionView as SearchView)
        mSearchView.setOnQueryTextListener(this)
        mSearchView.setIconifiedByDefault(true)
        mSearchView.isSubmitButtonEnabled = true
        mSearchView.setOnQueryTextFocusChangeListener(this)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val layout = infoSpeItem.actionView as ConstraintLayout
        // A custom action view does not trigger menu selection on its own, so its clicks are
        // routed to onOptionsItemSelected by hand.
        layout.setOnClickListener { onOptionsItemSelected(infoSpeItem) }
        infoSpeCountTextView = layout.findViewById<TextView>(R.id.textview_infospe_count)

        // This runs on every menu preparation, not just once.
        viewModel.start()
    }

    /**
     * A row is the location button, the world button or a place, and the adapter decides which by
     * position.
     */
    private val itemClicked = AdapterView.OnItemClickListener { _, view, position, _ ->
        activity?.apply {
            hideKeyboardFrom(this, view)
            if (mSearchAdapter.isItemLocationButton(position)) {
                // The lookup is asynchronous. The adapter is marked as geolocating right away, and
                // a null location leaves that flag set until hideAll clears it.
                locationRepository.getLastLocation { location ->
                    if (location != null) {
                        updateGeoloc(location)
                    }
                }
                mSearchAdapter.setGeolocating(true)
            } else if (mSearchAdapter.isItemWorldButton(position)) {
                WorldActivity.start(this)
                hideAll()
            } else {
                val ville = mSearchAdapter.getItem(position)
                mOnResultClickListener?.onResultClick(ville!!)
                hideAll()
            }
        }
    }

    override fun onQueryTextChange(s: String): Boolean {
        // check if the request can be made
        if (s.length >= 3) {
            requestPlace(s.trim())
        } else {
            reset()
        }
        // Returning false leaves the SearchView's default handling in place.
        return false
    }

    override fun onQueryTextSubmit(s: String): Boolean {
        // check if the request can be made
        if (s.length >= 3) {
            requestPlace(s.trim())
        } else {
            reset()
        }
        context?.let {
            hideKeyboardFrom(it, mSearchView)
        }
        // Returning true marks the submit as handled after hiding the keyboard.
        return true
    }

    /**
     * Gaining focus clears old results but shows the empty list. Losing focus collapses the whole
     * search.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            reset()
        } else {
            hideAll()
        }
    }

    /**
     * Unlike hide, this also collapses the search field and empties the adapter.
     */
    fun hideAll() {
        mSearchItem.collapseActionView()
        mSearchAdapter.setSyntheseVilleList(null)
        mSearchAdapter.setGeolocating(false)
        mSearchAdapter.notifyDataSetChanged()

        setContainerVisibility(false)
    }

    fun hide() {
        setContainerVisibility(false)
    }

    private fun requestPlace(query: String) {
        // Results are used only when value is set and error is not, and errors are logged only in
        // the reverse case. A result with both or neither set is ignored.
        placesManager.getPlaces(query, lastLocation) { result: Result<List<Ville>, Throwable> ->
            if (result.value != null && result.error == null) {
                refreshResultList(ArrayList(result.value))
                tagXiti(result.value, query)
            }
            if (result.error != null && result.value == null) {
                MFLog.e(result.error.message)
            }
        }
    }

    // tag xiti
    private fun tagXiti(villes: List<Ville>, query: String) {
        // Reports the query and its result count as page 1 of an internal search.
        MeteoFranceApplication.getTracker().Gestures().add("SearchResult").run {
            InternalSearch(query,  1, villes.size)
            sendSearch()
        }
    }

    private fun refreshResultList(result: ArrayList<Ville>) {
        mSearchAdapter.setSyntheseVilleList(result)
        mSearchAdapter.notifyDataSetChanged()
    }

    /**
     * The list is made visible even though it is empty, so the container is ready for results.
     */
    private fun reset() {
        mSearchAdapter.setSyntheseVilleList(null)
        mSearchAdapter.notifyDataSetChanged()
        setContainerVisibility(true)
    }

    fun updateGeoloc(loc: Location) {
        // The coordinates are read in longitude, latitude order: [2.35, 48.85] gives latitude
        // "48.85" and longitude "2.35". The built Ville is typed "geoloc" and passed to the host
        // like a chosen result.
        ForecastMetaManager().getMetaData(loc.latitude, loc.longitude) { result ->
            if (result.value != null && result.error == null) {
                val metaData = result.value
                val ville = Ville()
                ville.latitude = metaData.geometry.coordinates[1].toString()
                ville.longitude = metaData.geometry.coordinates[0].toString()
                ville.nom = metaData.properties.name
                ville.pays = metaData.properties.country
                ville.type = "geoloc"
                ville.insee = metaData.properties.id
                mOnResultClickListener?.onResultClick(ville)
                hideAll()
            }

            if (result.error != null && result.value == null) {
                MFLog.e(result.error.message)
            }
        }
    }

    /**
     * The location row is shown only when the GPS provider is on and either fine or coarse
     * location permission is granted. This is checked only when init runs.
     */
    fun setGps() {
        val ctx = activity
        if (ctx != null) {
            val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)

            if (isGps) {
                if (ContextCompat.checkSelfPermission(
                        ctx,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(
                        ctx,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                    mSearchAdapter.setShowGpsItem(true)
                } else {
                    mSearchAdapter.setShowGpsItem(false)
                }
            } else {
                mSearchAdapter.setShowGpsItem(false)
            }
        }
    }

    fun setListener(mListener: SearchVisibilityListener) {
        this.mListener = mListener
    }

    /**
     * The view is null before onCreateView and after the view is destroyed. The listener is
     * notified either way.
     */
    private fun setContainerVisibility(isVisible: Boolean) {
        view?.let {
            it.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        if (mListener != null) {
            mListener!!.searchVisibilityChanged(isVisible)
        }
    }

    private fun updateInfoSpeIcon(infoSpe: List<InfoSpe>, technicalInfoSpe: List<InfoSpe>) {
        // Leave the bell untouched when a technical info is a popup
        for (info in technicalInfoSpe) {
            if (info.popup == true) {
                return
            }
        }

        val mergedListSize = infoSpe.size + technicalInfoSpe.size
        // If the bell has been clicked it shows "!", otherwise the total up to 9 (3+2 shows "5"),
        // and above 9 (7+5) it shows "*".
        val textToDisplay =  if (hasInfoSpeBellBeenClicked) {
            "!"
        } else if (mergedListSize <= 9) {
            mergedListSize.toString()
        } else {
            "*"
        }

        val hideBell = infoSpe.isEmpty() && technicalInfoSpe.isEmpty()
        if (hideBell) {
            // The isInitialized checks cover InfoSpe events or bell clicks that come before the
            // menu views are set.
            if (this::infoSpeItem.isInitialized) {
                infoSpeItem.setVisible(false)
            }
        } else {
            if (this::infoSpeCountTextView.isInitialized) {
                infoSpeCountTextView.text = textToDisplay
                if (this::infoSpeItem.isInitialized) {
                    infoSpeItem.setVisible(true)
                }
            }
        }
    }

    /**
     * Called with each change in whether the result list is shown.
     */
    interface SearchVisibilityListener {
        fun searchVisibilityChanged(visible: Boolean)
    }

    /**
     * Receives the place the user chose from the list or found through geolocation.
     */
    interface OnResultClickListener {
        fun onResultClick(ville: Ville)
    }
}

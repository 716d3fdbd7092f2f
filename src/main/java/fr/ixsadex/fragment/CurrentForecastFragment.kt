/*
 * Shows the current weather for one city (temperature, wind, pictogram, date, description and a
 * vigilance card) and sets the weather picture behind the activity. A city arrives through
 * onCityUpdate and goes to an activity-scoped view model. The view model sends back an UpdateData
 * event, and updateData hands each part of it to a matching update method. Views stay INVISIBLE
 * rather than GONE when their value is missing, so the layout keeps its space. The background
 * resource is kept in a field so that onResume can apply it again.
 */
package fr.ixsadex.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.activity.VigilanceActivity_
import fr.ixsadex.activity.crowdsourcing.ObservationTabbedActivity
import fr.ixsadex.adapter.HomeForecastAdapter
import fr.ixsadex.bean.CurrentForecast
import fr.ixsadex.bean.VigilanceColor
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.Ville
import fr.ixsadex.bean.enums.WeatherPictoType
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.getWeatherDescription
import fr.ixsadex.util.toDegreeRounded
import fr.ixsadex.util.toWindSpeed
import fr.ixsadex.view.MainWidget
import fr.ixsadex.view.NiceImageView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The companion hands out one shared instance, so a city sent to it reaches the same fragment that
 * the widget pager shows.
 */
class CurrentForecastFragment : Fragment(), HomeForecastAdapter.Updatable {

    private var viewModel: CurrentForecastViewModel? = null
    private var backgroundImage: NiceImageView? = null
    /**
     * Holds a city that arrived before the view model existed; onCreateView replays it once the
     * view model is available.
     */
    private var lastCity: Ville? = null

    /**
     * Set only by updateWeatherPicto and applied again in onResume, so coming back to this page
     * restores its background.
     */
    private var backgroundId : Int = R.drawable.background_sun

    companion object : Instantiable<Fragment> {
        val shared: CurrentForecastFragment
            get() = sharedFragment

        /**
         * Created once, when the companion is first used; every call to shared returns this
         * object.
         */
        private var sharedFragment = CurrentForecastFragment()

        /**
         * Read from resources on each access through the application context, so it works without
         * an attached fragment.
         */
        override val height get() = MeteoFranceApplication.getContext().resources.getDimensionPixelSize(
            R.dimen.home_top_widget_height
        )
        override val instance: Fragment get() = shared
    }

    /**
     * False until the first forecast, so the first background is applied even when this page is
     * not on screen.
     */
    private var backgroundUpdatedOnce = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ViewModelProvider keyed on the activity returns the same view model here and in
        // onCreateView, and to other fragments of that activity.
        viewModel = activity?.let { ViewModelProvider(it).get(CurrentForecastViewModel::class.java) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = activity?.let { ViewModelProvider(it).get(CurrentForecastViewModel::class.java) }
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // updateData's requireView calls happen only while a view exists.
        viewModel!!.event.observe(viewLifecycleOwner, Observer { event ->
            if (event is CurrentForecastViewModel.CurrentEvent.UpdateData) {
                updateData(
                    event.currentForecast,
                    event.dictionnaryVigilance,
                    event.maxColorId,
                    event.dpt
                )
            }
        })

        // A city buffered by onCityUpdate while viewModel was null is sent now; lastCity is not
        // cleared afterwards.
        lastCity?.let {
            viewModel?.updateCity(it)
        }

        val view = inflater.inflate(R.layout.fragment_home_widget_current, container, false)
        // The first callback moves the main widget back a page and the second moves it forward;
        // each returns false when MainWidget.instance is null.
        view.setOnTouchListener(OnSwipeListener({
            MainWidget.instance?.selectPreviousPage() ?: false
        }, {
            MainWidget.instance?.selectNextPage() ?: false
        }))

        return view
    }

    override fun onResume() {
        super.onResume()
        // Uses the field set by updateWeatherPicto; before any forecast this is the default sun
        // background.
        activity?.findViewById<NiceImageView?>(R.id.weatherBackgroundImageView)
            ?.setImageResource(backgroundId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupBackgroundImageAnimation()

        // Stays hidden until updateData receives a non-null forecast.
        requireView().findViewById<ConstraintLayout>(R.id.currentLayout).visibility = View.INVISIBLE

        requireView().findViewById<ImageView>(R.id.eyeObsImage).setOnClickListener {
            context?.apply {
                startActivity(ObservationTabbedActivity.getIntentObservationsActivity(this))
            }
        }
    }

    private fun setupBackgroundImageAnimation() {
        // This is the activity's view, not the fragment's, so the fade animations apply to the
        // shared background behind every page.
        backgroundImage = activity?.findViewById(R.id.weatherBackgroundImageView)

        val animationIn =
            AnimationUtils.loadAnimation(
                context,
                R.anim.anim_fade_in
            )
        val animationOut =
            AnimationUtils.loadAnimation(
                context,
                R.anim.anim_fade_out
            )
        backgroundImage?.setUp(animationIn, animationOut)
    }

    override fun onCityUpdate(city: Ville?) {
        // With no view model yet, the city is kept for onCreateView; a null city is kept too but
        // never sent.
        if (viewModel != null) {
            city?.let { viewModel!!.updateCity(it) }
        } else {
            lastCity = city
        }
    }

    private fun updateData(
        currentForecast: CurrentForecast?,
        dictionnaryVigilance: VigilanceDictionnary?,
        maxColorId: Int?,
        dpt: String?
    ) {
        // A null forecast changes nothing, so the last shown values remain.
        if (currentForecast != null) {
            requireView().findViewById<ConstraintLayout>(R.id.currentLayout).visibility = View.VISIBLE
            updateVigilance(dictionnaryVigilance, maxColorId, dpt)
            updateUV()
            // A null icon becomes an empty code here, while updateWeatherPicto receives the raw,
            // possibly null, icon.
            updateBackground(currentForecast.weather.icon.orEmpty())
            updateTemperature(currentForecast.temperature?.toDegreeRounded())
            updateWind(currentForecast.wind.speed?.toWindSpeed(), currentForecast.wind.direction.toString())
            updateWeatherPicto(currentForecast.weather.icon)
            updateDate(currentForecast.updatedOn)
            updateWeatherDescription(currentForecast.weather.description)
        }
    }

    private fun updateTemperature(temperature: String?) {
        temperature?.let {
            requireView().findViewById<TextView>(R.id.tempTextView).text = it
            requireView().findViewById<TextView>(R.id.tempTextView).visibility = View.VISIBLE
        } ?: run {
            requireView().findViewById<TextView>(R.id.tempTextView).visibility = View.INVISIBLE
        }
    }

    private fun updateUV() {
        // The UV views are always hidden; no forecast value is read for them.
        requireView().findViewById<TextView>(R.id.uvTextView).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.uvImageView).visibility = View.INVISIBLE
    }

    private fun updateWeatherPicto(wsftCode: String?) {
        wsftCode?.let {
            val weatherPictoType = WeatherPictoType.getByWsftCode(it)

            // Tablets get a separate background; this field is what onResume applies again later.
            backgroundId =
                if (ViewUtils.isTablet(context)) weatherPictoType.associatedBackgroundTab else weatherPictoType.associatedBackground

            requireView().findViewById<ImageView>(R.id.pictoImageView).setImageResource(
                weatherPictoType.icon
            )

            requireView().findViewById<ImageView>(R.id.pictoImageView).visibility = View.VISIBLE
        } ?: run {
            requireView().findViewById<ImageView>(R.id.pictoImageView).visibility = View.INVISIBLE
        }
    }

    private fun updateWeatherDescription(weatherDescription: String?) {
        weatherDescription?.let {
            var weatherDescText = ""

            // getWeatherDescription returns a string resource id, and R.string.unavailable marks a
            // code with no translation.
            val descriptionId = getWeatherDescription(
                it
            )
            // Unknown codes are shown as received
            weatherDescText = if (descriptionId == R.string.unavailable) {
                it
            } else {
                resources.getString(descriptionId)
            }

            requireView().findViewById<TextView>(R.id.weatherDescTextView).text = weatherDescText
            requireView().findViewById<TextView>(R.id.weatherDescTextView).visibility = View.VISIBLE
        } ?: run {
            requireView().findViewById<TextView>(R.id.weatherDescTextView).visibility = View.INVISIBLE
        }
    }

    private fun updateBackground(wsftCode: String) {
        val weatherPictoType = WeatherPictoType.getByWsftCode(wsftCode)

        // This local hides the field of the same name, so the value chosen here is not the one
        // onResume applies again.
        val backgroundId =
            if (ViewUtils.isTablet(context)) weatherPictoType.associatedBackgroundTab else weatherPictoType.associatedBackground

        // After the first update, the shared background is only changed while this page is visible
        if (backgroundUpdatedOnce && !isVisible) {
        } else {
            backgroundUpdatedOnce = true
            activity?.findViewById<NiceImageView?>(R.id.weatherBackgroundImageView)
                ?.setImageResource(backgroundId)
        }
    }

    @SuppressLint("DefaultLocale")
    private fun updateWind(speed: String?, direction: String?) {
        speed?.let {
            // Matched against the formatted text, so the speed is hidden only when toWindSpeed
            // yields exactly this string.
            if (it == "0 km/h") {
                requireView().findViewById<TextView>(R.id.windSpeedTextView).visibility =
                    View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.windImageView).visibility =
                    View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.windDirectionImageView).visibility =
                    View.INVISIBLE

            } else {
                requireView().findViewById<TextView>(R.id.windSpeedTextView).text = speed
                requireView().findViewById<TextView>(R.id.windSpeedTextView).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.windImageView).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.windDirectionImageView).visibility =
                    View.VISIBLE
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.windSpeedTextView).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.windImageView).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.windDirectionImageView).visibility =
                View.INVISIBLE
        }

        direction?.let {
            // A direction of -1 swaps in a fixed wind icon; any other value rotates the arrow by
            // that many degrees, and a non-integer string makes toInt throw.
            if (it.toInt() == -1)
                requireView().findViewById<ImageView>(R.id.windDirectionImageView).setImageResource(
                    R.drawable.ic_wind_01
                )
            else
                requireView().findViewById<ImageView>(R.id.windDirectionImageView).rotation =
                    it.toFloat()
        } ?: run {
            requireView().findViewById<ImageView>(R.id.windDirectionImageView).visibility =
                View.INVISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateDate(date: Calendar?) {
        date?.let {

            // The day and month names come from the device locale; splitting on spaces and
            // capitalizing each word turns a lower-case weekday and month into capitalized ones,
            // while the numbers stay the same.
            val sdf = SimpleDateFormat("EEEE d MMMM y", Locale.getDefault())
            sdf.calendar = date
            val formattedDate = sdf.format(date.time).split(" ").joinToString(" ") { it.capitalize() }

            requireView().findViewById<TextView>(R.id.dateTextView).text = formattedDate
            requireView().findViewById<TextView>(R.id.dateTextView).visibility = View.VISIBLE
        } ?: run {
            requireView().findViewById<TextView>(R.id.dateTextView).visibility = View.INVISIBLE
        }
    }

    fun updateVigilance(
        dictionnaryVigilance: VigilanceDictionnary?,
        maxColorId: Int?,
        dpt: String?
    ) {
        // If any of the three values is missing the card is hidden; if the color id is not found
        // in the dictionary, the card keeps its earlier state.
        if (maxColorId == null || dictionnaryVigilance == null || dpt == null) {
            requireView().findViewById<CardView>(R.id.vigilanceCardView).visibility = View.INVISIBLE
        } else {
            val color = dictionnaryVigilance.colors.firstOrNull { it.id == maxColorId }
            color?.let {
                // hexaCode must be in a form Color.parseColor accepts, such as #RRGGBB, or it
                // throws IllegalArgumentException.
                requireView().findViewById<CardView>(R.id.vigilanceCardView).setCardBackgroundColor(Color.parseColor(color.hexaCode))

                requireView().findViewById<CardView>(R.id.vigilanceCardView).setOnClickListener {
                    onVigilanceClick(dpt, color)
                }

                requireView().findViewById<TextView>(R.id.vigilanceTextView).isAllCaps = true
                requireView().findViewById<TextView>(R.id.colorTextView).isAllCaps = true

                // Level 2 gets black text on the card, and every other level gets white text.
                if (it.level == 2F) {
                    requireView().findViewById<TextView>(R.id.dptTextView).setTextColor(Color.BLACK)
                    requireView().findViewById<TextView>(R.id.colorTextView).setTextColor(Color.BLACK)
                    requireView().findViewById<TextView>(R.id.vigilanceTextView).setTextColor(Color.BLACK)
                } else {
                    requireView().findViewById<TextView>(R.id.dptTextView).setTextColor(Color.WHITE)
                    requireView().findViewById<TextView>(R.id.colorTextView).setTextColor(Color.WHITE)
                    requireView().findViewById<TextView>(R.id.vigilanceTextView).setTextColor(Color.WHITE)
                }

                requireView().findViewById<TextView>(R.id.dptTextView).text =
                    context?.getString(R.string.department_code, dpt)
                requireView().findViewById<TextView>(R.id.vigilanceTextView).text =
                    context?.resources?.getString(R.string.vigilance_weather)

                // Ids outside 1 to 4 give an empty label; a null result, when the fragment has no
                // context, leaves the previous label in place.
                getStringRessourceFromColorId(it.id)?.let { colorString ->
                    requireView().findViewById<TextView>(R.id.colorTextView).text = colorString
                }
                requireView().findViewById<CardView>(R.id.vigilanceCardView).visibility = View.VISIBLE
            }
        }
    }

    private fun getStringRessourceFromColorId(colorId: Int): String? {
        // Only ids 1 to 4 map to a color name, for example 3 gives the orange string.
        return when (colorId) {
            1 -> context?.resources?.getString(R.string.green)
            2 -> context?.resources?.getString(R.string.yellow)
            3 -> context?.resources?.getString(R.string.orange)
            4 -> context?.resources?.getString(R.string.red)
            else -> ""
        }
    }

    private fun onVigilanceClick(
        dpt: String,
        color: VigilanceColor
    ) {
        activity?.apply {
            // Levels 1 and 2 open the in-app screen, higher levels the department bulletin online
            if (color.level == 1F || color.level == 2F) {
                startActivity(Intent(this, VigilanceActivity_::class.java))
            } else {
                // The NUM placeholder is replaced with the department code, so "13" gives
                // a=dept13; because dpt is a replacement string, a "$" or "\" in it would be read
                // as a group reference or escape.
                val url = Regex("NUM").replace("http://vigilance.meteofrance.com/Bulletin.html?a=deptNUM&b=", dpt)
                this@CurrentForecastFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }
}

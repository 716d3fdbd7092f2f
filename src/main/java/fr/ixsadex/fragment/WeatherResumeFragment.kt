/*
 * Shows a one-screen weather summary: current conditions, daily minimum and maximum, rain
 * probability, UV and a vigilance card. The host feeds it through updateData, updateDailyData,
 * updateRainData and updateVigilance, in any order, after the view exists. These share state.
 * updateDailyData stores sunrise, sunset and uv, which updateData reads to decide UV display on
 * the hourly tab. updateData stores shouldDisplayUv, which updateDailyData reuses, so both end by
 * calling handleViewsDisplay and the UV views reflect the latest pair. Horizontal swipes on the
 * root view are forwarded to onSwipeCallback.
 */
package fr.ixsadex.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import fr.ixsadex.R
import fr.ixsadex.activity.VigilanceActivity_
import fr.ixsadex.activity.crowdsourcing.ObservationTabbedActivity
import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.bean.Forecast
import fr.ixsadex.bean.ProbabilityForecast
import fr.ixsadex.bean.VigilanceColor
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.enums.WeatherPictoType
import fr.ixsadex.mapper.ForecastV2Mapper
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.WarningItem
import fr.ixsadex.util.afterOrEqual
import fr.ixsadex.util.beforeOrEqual
import fr.ixsadex.util.getWeatherDescription
import fr.ixsadex.util.toDegreeRounded
import fr.ixsadex.util.toPercentRounded
import fr.ixsadex.util.toWindChill
import fr.ixsadex.util.toWindGust
import fr.ixsadex.util.toWindSpeed
import fr.ixsadex.view.MainWidget
import fr.ixsadex.view.NiceImageView
import kotlinx.android.synthetic.main.fragment_weather_resume.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Views are reached through Kotlin synthetic properties of fragment_weather_resume, so every
 * update method must run only after onCreateView has returned a view.
 */
class WeatherResumeFragment : Fragment() {

    /**
     * Implemented by the host to receive swipes made on this fragment's root view; the Boolean
     * tells the touch listener whether the gesture was consumed.
     */
    interface Swipable {
        /**
         * return true if consumed
         */
        fun onSwipeRight(): Boolean

        /**
         * return true if consumed
         */
        fun onSwipeLeft(): Boolean
    }

    /**
     * Set only by updateDailyData, to 0 when the daily forecast or its uvIndex is null; stays null
     * until that first call, and either value keeps the UV views hidden.
     */
    private var uv: Int? = null
    /**
     * Sunrise and sunset keep the last non-null values received, so a daily forecast lacking them
     * leaves the previous day's times in place for the hourly UV check.
     */
    private var sunriseTime: Calendar? = null
    private var sunsetTime: Calendar? = null
    /**
     * Recomputed by updateData only when the selected tab is DAILY, FIFTEEN or HOURLY; otherwise
     * it keeps its previous value.
     */
    private var shouldDisplayUv = false
    /**
     * Found on the host activity rather than in this fragment's layout, so it is shared with
     * whatever else draws the background.
     */
    private var backgroundImage: NiceImageView? = null
    var onSwipeCallback: Swipable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_weather_resume, container, false)
        // The first lambda handles left swipes and the second right swipes; with no callback set,
        // both return false, so the gesture is reported as not consumed.
        view.setOnTouchListener(OnSwipeListener({ onSwipeCallback?.onSwipeLeft() ?: false }, { onSwipeCallback?.onSwipeRight() ?: false }))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackgroundImageAnimation()
        // The weather block stays invisible until the first updateData call makes it visible.
        weatherLayout.visibility = View.INVISIBLE
        updateTabConstraints()
        setupVigilance()
        eyeObsImage.setOnClickListener {
            context?.startActivity(ObservationTabbedActivity.getIntentObservationsActivity(context))
        }
    }

    fun updateTabConstraints() {
        // Layout param margins are raw pixels, so on tablets both views get a 250-pixel left
        // margin regardless of density; requestLayout makes the change take effect.
        if (resources.getBoolean(R.bool.is_tablet)) {
            (tempTextView.layoutParams as ConstraintLayout.LayoutParams).leftMargin = 250
            tempTextView.requestLayout()
            (windImageView.layoutParams as ConstraintLayout.LayoutParams).leftMargin = 250
            windImageView.requestLayout()
        }
    }

    /**
     * Fills the current-conditions views from one forecast. Each optional field hides its views
     * when null or zero, so values from a previous forecast are not left on screen.
     */
    fun updateData(forecast: Forecast) {
        MFLog.d("update datas")
        weatherLayout.visibility = View.VISIBLE
        // One picto type drives both the icon and the background, and tablets use a separate
        // background resource.
        val imageyType = WeatherPictoType.getByWsftCode(forecast.weatherInfo.icon)
        val background: Int = if (ViewUtils.isTablet(context)) {
            imageyType.associatedBackgroundTab
        } else {
            imageyType.associatedBackground
        }
        // The shared activity background is swapped only while this fragment is visible, so
        // updates to a hidden instance leave it alone.
        if (isVisible) {
            activity?.findViewById<NiceImageView>(R.id.backgroundImage)?.setImageResource(background)
        }

        // A description is replaced by its localized string when getWeatherDescription maps it to
        // anything other than R.string.empty; otherwise the raw text is shown. A null description
        // leaves the old text in place.
        var weatherDesc: String? = forecast.weatherInfo.description
        weatherDesc?.let {
            val weatherDescription = getWeatherDescription(it)
            if (weatherDescription != R.string.empty) {
                weatherDesc = resources.getString(weatherDescription)
            }
            weatherDescTextView.text = weatherDesc
        }
        pictoImageView.setImageResource(imageyType.icon)
        if (forecast.temperature != null) {
            val temp = forecast.temperature!!.toFloat()
            tempTextView.text = temp.toDegreeRounded()
            tempTextView.visibility = View.VISIBLE
        } else {
            tempTextView.visibility = View.INVISIBLE
        }

        // This branch only sets text and never makes the view visible. Its visibility is switched
        // on by updateVigilance and its handlers, so once it is hidden here it stays hidden until
        // one of them runs.
        if (forecast.temperatureWindchill != null) {
            val tempWindChill = forecast.temperatureWindchill!!.toFloat()
            windChillTextView.text = tempWindChill.toWindChill()
        } else {
            windChillTextView.visibility = View.INVISIBLE
        }
        if (forecast.windInformation.speed != null) {
            val speed = forecast.windInformation.speed
            val intSpeed = speed!!.toInt()
            // A speed that truncates to 0 hides the speed text, the wind icon and the arrow
            // together. For example, 0.8 becomes 0 through toInt.
            if (intSpeed == 0) {
                windSpeedTextView.text = "15 km/h"
                windSpeedTextView.visibility = View.INVISIBLE
                windImageView.visibility = View.INVISIBLE
                windDirectionImageView.visibility = View.INVISIBLE
            } else {
                windSpeedTextView.text = intSpeed.toWindSpeed()
                windDirectionImageView.visibility = View.VISIBLE
                windImageView.visibility = View.VISIBLE
                windSpeedTextView.visibility = View.VISIBLE
                // A direction of -1 swaps in the rotating drawable. Any other value rotates the
                // arrow by that many degrees, clockwise; for example, 90 turns it a quarter turn.
                // A null direction hides only the arrow and keeps the speed visible.
                forecast.windInformation.direction?.toInt()?.let { direction ->
                    if (direction == -1) {
                        windDirectionImageView.setImageResource(R.drawable.wind_rotating)
                    } else {
                        windDirectionImageView.setImageResource(R.drawable.wind_arrow)
                        windDirectionImageView.animate().rotation(direction.toFloat()).start()
                    }
                } ?: run {
                    windDirectionImageView.visibility = View.INVISIBLE
                }
            }
        } else {
            windSpeedTextView.visibility = View.INVISIBLE
            windImageView.visibility = View.INVISIBLE
            windDirectionImageView.visibility = View.INVISIBLE
        }
        if (forecast.windInformation.speedGust != null) {
            val wind = forecast.windInformation.speedGust
            val intWindGust = wind!!.toInt()
            // As with speed, a gust that truncates to 0 keeps the view hidden.
            if (intWindGust == 0) {
                windGustTextView.text = "45 km/h"
                windGustTextView.visibility = View.INVISIBLE
            } else {
                windGustTextView.text = intWindGust.toWindGust()
                windGustTextView.visibility = View.VISIBLE
            }
        } else {
            windGustTextView.visibility = View.INVISIBLE
        }

        // When the moment pair has a non-null first, its second is read as a string resource id.
        // Otherwise a current forecast shows R.string.now, and any other shows its hour of day,
        // such as "14 h".
        forecast.moment?.first?.let {
            momentTextView.text = resources.getString(forecast.moment!!.second.toInt())
        } ?: run {
            val stringId: Int? = if (forecast.current) {
                R.string.now
            } else {
                null
            }
            if (null != stringId) {
                momentTextView.text = resources.getString(stringId)
            } else {
                momentTextView.text = "${forecast.time.get(Calendar.HOUR_OF_DAY)} h"
            }
        }
        if (forecast.confidence != null) {
            val confidence = forecast.confidence
            val intConfidence = confidence!!.toInt()
            if (intConfidence == 0) {
                confidanceTextView.visibility = View.INVISIBLE
                confidanceValue.visibility = View.INVISIBLE
            } else {
                // A confidence of 3 renders as "3/5", with the span over index 0 to 1 drawing the
                // first character at twice the normal size.
                val stringUnicode = SpannableString("$intConfidence/5")
                val proportion = 2F
                stringUnicode.setSpan(RelativeSizeSpan(proportion), 0, 1, 0)
                confidanceValue.text = stringUnicode
                confidanceTextView.visibility = View.VISIBLE
                confidanceValue.visibility = View.VISIBLE
            }
        } else {
            confidanceTextView.visibility = View.INVISIBLE
            confidanceValue.visibility = View.INVISIBLE
        }
        // On DAILY or FIFTEEN, UV is allowed unless the moment is NIGHT or EVENING, so a null
        // moment allows it. On HOURLY, it is allowed only when the forecast time lies within
        // sunrise and sunset inclusive, and it is false when either time is unknown.
        if (MainWidget.instance?.getSelectedTab() == MainWidget.ForecastFragment.DAILY ||
                MainWidget.instance?.getSelectedTab() == MainWidget.ForecastFragment.FIFTEEN) {
            shouldDisplayUv = forecast.moment?.first != ForecastV2Mapper.Moment.NIGHT && forecast.moment?.first != ForecastV2Mapper.Moment.EVENING
        } else if (MainWidget.instance?.getSelectedTab() == MainWidget.ForecastFragment.HOURLY) {
            val sunrise = sunriseTime
            val sunset = sunsetTime
            shouldDisplayUv = if (sunrise != null && sunset != null) {
                forecast.time.afterOrEqual(sunrise) && forecast.time.beforeOrEqual(sunset)
            } else {
                false
            }
        }
        // uv here comes from the most recent updateDailyData; before that call it is null and the
        // UV views stay hidden.
        handleViewsDisplay(shouldDisplayUv, uv)
    }

    /**
     * Only the first entry of rainProbabilities is used. A value of 0, an empty list or a null
     * forecast hides both rain views; a value such as 40 is shown through toPercentRounded.
     */
    fun updateRainData(probabilityForecast: ProbabilityForecast?) {
        val probaRain = probabilityForecast?.rainProbabilities?.getOrNull(0)
        if (probaRain != null) {
            if (probaRain.value == 0) {
                setProbatilityRainViews(View.INVISIBLE)
            } else {
                probaRainTextView.text = probaRain.value.toFloat().toPercentRounded()
                setProbatilityRainViews(View.VISIBLE)
            }
        } else {
            setProbatilityRainViews(View.INVISIBLE)
        }
    }

    /**
     * Stores sunrise, sunset and uv for the UV logic, then shows the daily minimum and maximum and
     * the date. Each missing temperature bound hides only its own view.
     */
    fun updateDailyData(dailyForecast: DailyForecast?) {
        MFLog.d("update daily datas")
        dailyForecast?.sunriseTime?.let { sunriseTime = it }
        dailyForecast?.sunsetTime?.let { sunsetTime = it }
        if (dailyForecast?.temperature != null) {
            if (dailyForecast.temperature?.min != null) {
                val tempMin = dailyForecast.temperature?.min!!.toFloat()
                tempMinTextView.text = tempMin.toDegreeRounded()
                tempMinTextView.visibility = View.VISIBLE
            } else {
                tempMinTextView.visibility = View.INVISIBLE
            }
            if (dailyForecast.temperature?.max != null) {
                val tempMax = dailyForecast.temperature?.max!!.toFloat()
                tempMaxTextView.text = tempMax.toDegreeRounded()
                tempMaxTextView.visibility = View.VISIBLE
            } else {
                tempMaxTextView.visibility = View.INVISIBLE
            }
        } else {
            tempMinTextView.visibility = View.INVISIBLE
            tempMaxTextView.visibility = View.INVISIBLE
        }
        // A missing daily forecast or UV index becomes 0, which handleViewsDisplay treats like
        // absent data and hides the UV views.
        uv = dailyForecast?.uvIndex ?.toInt() ?: 0
        if (dailyForecast != null) {
            // The formatter uses the daily forecast's own calendar, so its time zone applies,
            // together with the device locale. Each space-separated word is then capitalized, so
            // weekday and month names start with a capital.
            val sdf = SimpleDateFormat("EEEE d MMMM y", Locale.getDefault())
            sdf.calendar = dailyForecast.time
            dateTextView.text = sdf.format(dailyForecast.time.time).split(" ").joinToString(" ") { it.capitalize() }
        }
        handleViewsDisplay(shouldDisplayUv, uv)
    }

    /**
     * maxColorId, the dictionary and dpt must all be present; fullWarnings matters only to the
     * overseas handlers. An id missing from the dictionary hides the card. A department whose zone
     * is not among the listed ones leaves the card as it was.
     */
    fun updateVigilance(maxColorId: Int?, vigilanceDictionnary: VigilanceDictionnary?, dpt: String?, fullWarnings: AllVigilances?) {
        if (maxColorId != null && vigilanceDictionnary != null && dpt != null) {
            val vigilanceColor = vigilanceDictionnary.colors.firstOrNull { vigilanceColor -> vigilanceColor.id == maxColorId }
            if (vigilanceColor != null) {
                val dptZone = WarningItem.getByDepartment(dpt)
                when (dptZone) {
                    WarningItem.FRANCE -> handleVigilanceFrance(vigilanceColor, dpt)
                    WarningItem.GUARDELOUPE, WarningItem.GUYANE, WarningItem.MARTINIQUE, WarningItem.SAINTBARTHELEMY, WarningItem.SAINTMARTIN, WarningItem.SAINTPIERREMIQUELON -> handleVigilanceDIRAG(vigilanceColor, dptZone, fullWarnings)
                    WarningItem.REUNION, WarningItem.MAYOTTE -> handleVigilanceDIROI(vigilanceColor, dptZone, fullWarnings)
                    else -> {
                    }
                }
            } else {
                vigilanceCardView.visibility = View.INVISIBLE
            }
        } else {
            vigilanceCardView.visibility = View.INVISIBLE
            // Missing vigilance input still shows the wind chill view, the only path here besides
            // the France and DIROI handlers that does so.
            windChillTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException if hexaCode is not a color string it
     * understands. The card then opens VigilanceActivity_ on tap.
     */
    private fun handleVigilanceFrance(vigilanceColor: VigilanceColor, dpt: String) {
        windChillTextView.visibility = View.VISIBLE
        vigilanceCardView.setCardBackgroundColor(Color.parseColor(vigilanceColor.hexaCode))
        vigilanceCardView.setOnClickListener { onVigilanceFranceClick(dpt) }
        setTextColor(vigilanceColor)
        dptTextView.text = context?.resources?.getString(R.string.vigilance_dpt_label, dpt)
        vigilanceTextView.text = context?.resources?.getString(R.string.vigilance)
        getStringRessourceFromColorId(vigilanceColor.id)?.let {
            colorTextView.text = it
        }
        cycloneImageView.visibility = View.INVISIBLE
        vigilanceTextView.isAllCaps = true
        colorTextView.isAllCaps = true
        dptTextView.visibility = View.VISIBLE
        vigilanceTextView.visibility = View.VISIBLE
        colorTextView.visibility = View.VISIBLE
        vigilanceCardView.visibility = View.VISIBLE
    }

    /**
     * Hides wind chill and needs fullWarnings; without it the card is hidden. When the phenomenon
     * item with phenomenonId 10 has a max color equal to this color, and the level is above 1, the
     * cyclone image replaces the three text views.
     */
    private fun handleVigilanceDIRAG(vigilanceColor: VigilanceColor, warningItem: WarningItem, fullWarnings: AllVigilances?) {
        windChillTextView.visibility = View.INVISIBLE
        fullWarnings?.let {
            vigilanceCardView.setCardBackgroundColor(Color.parseColor(vigilanceColor.hexaCode))
            val phenomenoMaxColorCyclone = fullWarnings.phenomenonsItems?.firstOrNull { phenomenonMaxColor -> phenomenonMaxColor.phenomenonId == 10 }
            if (phenomenoMaxColorCyclone?.phenomenoMaxColorId == vigilanceColor.id && vigilanceColor.level > 1F) {
                cycloneImageView.setBackgroundResource(R.drawable.cyclone_dirag_black)
                cycloneImageView.visibility = View.VISIBLE
                dptTextView.visibility = View.INVISIBLE
                vigilanceTextView.visibility = View.INVISIBLE
                colorTextView.visibility = View.INVISIBLE
            } else {
                setTextColor(vigilanceColor)
                dptTextView.text = context?.resources?.getString(R.string.vigilance_dpt_label, warningItem.dpt)
                vigilanceTextView.text = context?.resources?.getString(R.string.vigilance)
                vigilanceTextView.isAllCaps = true
                getStringRessourceFromColorId(vigilanceColor.id)?.let {
                    colorTextView.text = it
                }
                colorTextView.isAllCaps = true
                cycloneImageView.visibility = View.INVISIBLE
                dptTextView.visibility = View.VISIBLE
                vigilanceTextView.visibility = View.VISIBLE
                colorTextView.visibility = View.VISIBLE
            }
            // Tapping opens VigilanceActivity_ with the zone's bulletinURL as the page, in either
            // branch.
            vigilanceCardView.setOnClickListener { onVigilanceOMClick(warningItem.bulletinURL) }
            vigilanceCardView.visibility = View.VISIBLE
        } ?: run {
            vigilanceCardView.visibility = View.INVISIBLE
        }
    }

    /**
     * Follows the same steps as handleVigilanceDIRAG, except that wind chill stays visible and a
     * different cyclone drawable is used.
     */
    private fun handleVigilanceDIROI(vigilanceColor: VigilanceColor, warningItem: WarningItem, fullWarnings: AllVigilances?) {
        windChillTextView.visibility = View.VISIBLE
        fullWarnings?.let {
            vigilanceCardView.setCardBackgroundColor(Color.parseColor(vigilanceColor.hexaCode))
            val phenomenoMaxColorCyclone = fullWarnings.phenomenonsItems?.firstOrNull { phenomenonMaxColor -> phenomenonMaxColor.phenomenonId == 10 }
            if (phenomenoMaxColorCyclone?.phenomenoMaxColorId == vigilanceColor.id && vigilanceColor.level > 1F) {
                cycloneImageView.setBackgroundResource(R.drawable.cyclone_diroi_black)
                cycloneImageView.visibility = View.VISIBLE
                dptTextView.visibility = View.INVISIBLE
                vigilanceTextView.visibility = View.INVISIBLE
                colorTextView.visibility = View.INVISIBLE
            } else {
                setTextColor(vigilanceColor)
                dptTextView.text = context?.resources?.getString(R.string.vigilance_dpt_label, warningItem.dpt)
                vigilanceTextView.text = context?.resources?.getString(R.string.vigilance)
                vigilanceTextView.isAllCaps = true
                getStringRessourceFromColorId(vigilanceColor.id)?.let {
                    colorTextView.text = it
                }
                colorTextView.isAllCaps = true
                cycloneImageView.visibility = View.INVISIBLE
                dptTextView.visibility = View.VISIBLE
                vigilanceTextView.visibility = View.VISIBLE
                colorTextView.visibility = View.VISIBLE
            }
            vigilanceCardView.setOnClickListener { onVigilanceOMClick(warningItem.bulletinURL) }
            vigilanceCardView.visibility = View.VISIBLE
        } ?: run {
            vigilanceCardView.visibility = View.INVISIBLE
        }
    }

    /**
     * Several ids share a label: 3 and 8 give orange, 4 and 9 red, 5 and 10 violet, and -1 and 7
     * white. An unknown id yields an empty string, which callers still set. The result is null
     * only when there is no context, and the previous text then remains.
     */
    private fun getStringRessourceFromColorId(colorId: Int): String? {
        return when (colorId) {
            0 -> context?.resources?.getString(R.string.blue)
            1 -> context?.resources?.getString(R.string.green)
            2 -> context?.resources?.getString(R.string.yellow)
            3, 8 -> context?.resources?.getString(R.string.orange)
            4, 9 -> context?.resources?.getString(R.string.red)
            5, 10 -> context?.resources?.getString(R.string.violet)
            6 -> context?.resources?.getString(R.string.grey)
            -1, 7 -> context?.resources?.getString(R.string.white)
            else -> ""
        }
    }

    /**
     * Compares the color's level, not its id. Levels 2, -1 and 7 get black text and every other
     * level white, to contrast with the card background.
     */
    private fun setTextColor(vigilanceColor: VigilanceColor) {
        if (vigilanceColor.level == 2F || vigilanceColor.level == -1F || vigilanceColor.level == 7F) {
            dptTextView.setTextColor(Color.BLACK)
            colorTextView.setTextColor(Color.BLACK)
            vigilanceTextView.setTextColor(Color.BLACK)
        } else {
            dptTextView.setTextColor(Color.WHITE)
            colorTextView.setTextColor(Color.WHITE)
            vigilanceTextView.setTextColor(Color.WHITE)
        }
    }

    /**
     * If the activity has no backgroundImage view, the lookup yields null and no animations are
     * attached.
     */
    private fun setupBackgroundImageAnimation() {
        backgroundImage = activity?.findViewById<NiceImageView>(R.id.backgroundImage)

        val alphaInAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_in)
        val alphaOutAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_out)
        backgroundImage?.setUp(alphaInAnim, alphaOutAnim)
    }

    private fun setupVigilance() {
        vigilanceCardView.visibility = View.INVISIBLE
    }

    private fun onVigilanceFranceClick(numDept: String) {
        val intent = Intent(context, VigilanceActivity_::class.java)
        // The numDept argument is not read; the intent always carries the same fixed page under
        // "url_page".
        activity?.startActivity(intent.putExtra("url_page", "https://vigilance.example/fr"))
    }

    /**
     * VigilanceActivity_ receives the page to load through the "url_page" extra.
     */
    private fun onVigilanceOMClick(url: String) {
        val intent = Intent(context, VigilanceActivity_::class.java)
        activity?.startActivity(intent.putExtra("url_page", url))
    }

    private fun setUvViews(visibility: Int) {
        uvImageView.visibility = visibility
        uvTextView.visibility = visibility
    }

    private fun setProbatilityRainViews(visibility: Int) {
        probaRainImageView.visibility = visibility
        probaRainTextView.visibility = visibility
    }

    /**
     * The UV views show only when display is allowed and uv is neither null nor 0; for example, uv
     * 5 shows "UV 5".
     */
    private fun handleViewsDisplay(shouldDisplayUv: Boolean, uv: Int?) {
        if (shouldDisplayUv && uv != null && uv != 0) {
            uvTextView.text = "UV $uv"
            setUvViews(View.VISIBLE)
        } else {
            setUvViews(View.INVISIBLE)
        }
    }
}

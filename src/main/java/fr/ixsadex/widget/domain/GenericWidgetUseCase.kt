/*
 * Builds what a home-screen widget shows for a city: data supplied by a subclass, plus a warning
 * colour and icon, or an error string resource when any step fails. getAllData runs the data,
 * dictionary, full-warning and max-colour requests one after another, then passes them to
 * handleVigilance. That method picks the icon from the WarningItem found for the city's admin2
 * value. Each manager's callback is wrapped in suspendCoroutine so the requests read as sequential
 * suspend calls. Every coroutine launched here runs on the one MainScope held by the instance.
 * getCityFromPosition turns a position's metadata into a City tagged "france", "domtom" or
 * "world", and the other methods branch on that tag.
 */
package fr.ixsadex.widget.domain

import fr.ixsadex.R
import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.bean.VigilanceColor
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.manager.ForecastMetaManager
import fr.ixsadex.manager.WarningDictionnaryManager
import fr.ixsadex.manager.WarningFullManager
import fr.ixsadex.manager.WarningMaxColorDptV3Manager
import fr.ixsadex.manager.WarningMaxColorManager
import fr.ixsadex.model.PropertiesMetaData
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.Pos
import fr.ixsadex.util.WarningItem
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.data.WidgetVigilanceInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Generic over the widget payload type T, which only getData produces; subclasses override
 * getData, and the vigilance logic here is shared by all of them.
 */
open class GenericWidgetUseCase<T> {

    /**
     * Shared by getAllData, getMaxColor and getCityFromPosition to launch the work that later
     * resumes their suspended callers.
     */
    private val coroutineScope = MainScope()

    /**
     * Suspends the caller until the launched coroutine resumes it with either a filled
     * WidgetUIInfo or an error one, so any exception from the chained requests is turned into a
     * result instead of propagating.
     */
    open suspend fun getAllData(city: City, widgetType: WidgetType): WidgetUIInfo<T> {

        return suspendCoroutine { continuation ->
            coroutineScope.launch {
                try {
                    // Runs first; the base getData never resumes, so without an override
                    // getAllData stays suspended and never reaches the warning requests.
                    val data = getData(city, widgetType)
                    val vigilanceDictionnary = getVigilanceDictionnary(city)
                    val fullWarnings = getFullWarning(city)
                    // Null for "world" cities, which makes handleVigilance return null, so such
                    // widgets get data but no warning info.
                    val maxColor = getMaxColor(city)
                    val vigilanceInfo = handleVigilance(city, maxColor, vigilanceDictionnary, fullWarnings)
                    // An error value of -1 marks success; the failure branches put a string
                    // resource id there instead.
                    continuation.resume(
                        WidgetUIInfo(
                            cityName = city.name,
                            data = data,
                            vigilanceInfo = vigilanceInfo,
                            error = -1
                        )
                    )
                } catch (throwable: Throwable) {
                    MFLog.d("ERROR GENERIC: " + throwable.localizedMessage)
                    withContext(Dispatchers.Main) {
                        // Example: a "domtom" city on an Observation widget whose request throws
                        // gets the location-specific observation message; a "france" city, or any
                        // other widget type, gets the generic message.
                        if (city.type != "france" && widgetType == WidgetType.Observation) {
                            continuation.resume(
                                WidgetUIInfo(
                                    cityName = city.name,
                                    data = null,
                                    vigilanceInfo = null,
                                    error = R.string.widget_error_location_observation
                                )
                            )
                        } else {
                            continuation.resume(
                                WidgetUIInfo(
                                    cityName = city.name,
                                    data = null,
                                    vigilanceInfo = null,
                                    error = R.string.widget_error_message
                                )
                            )
                        }

                    }
                }
            }
        }

    }

    // Subclasses provide the widget data; this base version never resumes.
    open suspend fun getData(city: City, widgetType: WidgetType): T? {
        MFLog.d("PARENT GET DATA WIDGET USE CASE")
        return suspendCoroutine { }
    }

    /**
     * Returns null unless a max colour, a dictionary and a non-empty admin2 are all present and
     * the dictionary holds a colour with that id. Otherwise it dispatches on the WarningItem
     * derived from admin2.
     */
    fun handleVigilance(
        city: City,
        maxColor: Int?,
        vigilanceDictionnary: VigilanceDictionnary?,
        fullWarnings: AllVigilances?
    ): WidgetVigilanceInfo? {

        if (maxColor == null || vigilanceDictionnary == null || city.admin2 == "") {
            return null
        } else {
            // Example: maxColor 3 selects the dictionary entry whose id is 3; no match yields null
            // and thus no warning info.
            val vigilanceColor = vigilanceDictionnary.colors.find { color -> color.id == maxColor }
            return if (vigilanceColor == null) {
                null
            } else {
                val item = WarningItem.getByDepartment(city.admin2)
                return when (item) {
                    // REUNION and MAYOTTE share the DIROI icon logic, while the Caribbean, Guyane
                    // and Saint-Pierre-et-Miquelon entries below use DIRAG.
                    WarningItem.REUNION -> {
                        handleVigilanceDIROI(vigilanceColor, fullWarnings)
                    }
                    WarningItem.MAYOTTE -> {
                        handleVigilanceDIROI(vigilanceColor, fullWarnings)
                    }
                    WarningItem.GUARDELOUPE -> {
                        handleVigilanceDIRAG(vigilanceColor, fullWarnings)
                    }
                    WarningItem.GUYANE -> {
                        handleVigilanceDIRAG(vigilanceColor, fullWarnings)
                    }
                    WarningItem.MARTINIQUE -> {
                        handleVigilanceDIRAG(vigilanceColor, fullWarnings)
                    }
                    WarningItem.SAINTMARTIN -> {
                        handleVigilanceDIRAG(vigilanceColor, fullWarnings)
                    }
                    WarningItem.SAINTBARTHELEMY -> {
                        handleVigilanceDIRAG(vigilanceColor, fullWarnings)
                    }
                    WarningItem.SAINTPIERREMIQUELON -> {
                        handleVigilanceDIRAG(vigilanceColor, fullWarnings)
                    }
                    // France never consults fullWarnings, which getFullWarning leaves null for
                    // "france" cities, and always uses the generic warning icon.
                    WarningItem.FRANCE -> {
                        return WidgetVigilanceInfo(
                            vigilanceColor.hexaCode,
                            R.drawable.icon_title_tile_vigilance
                        )
                    }
                    else -> {
                        null
                    }
                }
            }
        }

    }


    /**
     * Null without full warnings. Shows the cyclone_diroi icon only when phenomenon 10's max
     * colour id equals the overall max colour and that colour's level exceeds 1. Example: overall
     * colour id 3 at level 3 with phenomenon 10 also at id 3 gives the cyclone icon; with
     * phenomenon 10 at id 2 it falls back to the generic icon.
     */
    private fun handleVigilanceDIROI(
        vigilanceColor: VigilanceColor,
        fullWarnings: AllVigilances?
    ): WidgetVigilanceInfo? {
        if (fullWarnings == null) return null
        val phenomenonMaxColorRain = fullWarnings.phenomenonsItems?.find { max ->
            max.phenomenonId == 10
        }
        val hasCyclone =
            (phenomenonMaxColorRain != null &&
                phenomenonMaxColorRain.phenomenoMaxColorId == vigilanceColor.id &&
                vigilanceColor.level > 1)
        return if (hasCyclone) {
            WidgetVigilanceInfo(
                vigilanceColor = vigilanceColor.hexaCode,
                vigilanceResId = R.drawable.cyclone_diroi
            )
        } else {
            WidgetVigilanceInfo(
                vigilanceColor.hexaCode,
                R.drawable.icon_title_tile_vigilance
            )
        }

    }

    /**
     * Same test as handleVigilanceDIROI, differing only in returning the cyclone_dirag drawable.
     */
    private fun handleVigilanceDIRAG(
        vigilanceColor: VigilanceColor,
        fullWarnings: AllVigilances?
    ): WidgetVigilanceInfo? {

        if (fullWarnings == null) return null
        val phenomenonMaxColorRain = fullWarnings.phenomenonsItems?.find { max ->
            max.phenomenonId == 10
        }
        val hasCyclone = (phenomenonMaxColorRain != null &&
            phenomenonMaxColorRain.phenomenoMaxColorId == vigilanceColor.id &&
            vigilanceColor.level > 1)

        return if (hasCyclone) {
            WidgetVigilanceInfo(
                vigilanceColor = vigilanceColor.hexaCode,
                vigilanceResId = R.drawable.cyclone_dirag
            )
        } else {
            WidgetVigilanceInfo(
                vigilanceColor.hexaCode,
                R.drawable.icon_title_tile_vigilance
            )
        }

    }

    /**
     * The domain comes from the city's WarningItem. The continuation resumes with the value when
     * only a value arrives, and throws when only an error arrives; getAllData's catch then turns
     * that into an error result.
     */
    suspend fun getVigilanceDictionnary(city: City): VigilanceDictionnary? {
        val domain = WarningItem.getFromCity(city).domainSup
        return suspendCoroutine { continuation ->
            WarningDictionnaryManager().getVigilanceDictionnary(domain) { result ->
                if (result.value != null && result.error == null) {
                    continuation.resume(result.value!!)
                }
                if (result.error != null && result.value == null) {
                    MFLog.d("Error Vigilance Request : ${result.error!!.localizedMessage}")
                    continuation.resumeWithException(result.error!!)
                }
            }
        }
    }

    suspend fun getFullWarning(city: City): AllVigilances? {
        // Only "domtom" cities request full warnings; every other type returns null without a
        // network call.
        if (city.type == "domtom") {
            val domain = WarningItem.getFromCity(city).domainSup
            return suspendCoroutine { continuation ->
                WarningFullManager().getFullWarning(domain) { result ->
                    if (result.value != null && result.error == null) {
                        continuation.resume(result.value!!)
                    }
                    if (result.error != null && result.value == null) {
                        MFLog.d("Error Full Warning Request : ${result.error!!.localizedMessage}")
                        continuation.resumeWithException(result.error!!)
                    }
                }
            }
        } else {
            return null
        }

    }

    /**
     * Three paths: "domtom" asks for one domain-wide max colour and throws on error. "france"
     * combines two departmental periods. Any other type yields null.
     */
    suspend fun getMaxColor(city: City): Int? {
        return if (city.type == "domtom") {
            val domain = WarningItem.getFromCity(city).domainSup
            return suspendCoroutine { continuation ->
                WarningMaxColorManager().getMaxColor(domain) { result ->
                    if (result.value != null && result.error == null) {
                        continuation.resume(result.value!!.maxColorId)
                    }
                    if (result.error != null && result.value == null) {
                        MFLog.d("Error Max Color Dom Tom Request : ${result.error!!.localizedMessage}")
                        continuation.resumeWithException(result.error!!)
                    }
                }
            }
        } else if (city.type == "france") {
            return suspendCoroutine { continuation ->
                coroutineScope.async {
                    val maxColorJ0 = getMaxColorDpt(city = city, echeance = "J0")
                    val maxColorJ1 = getMaxColorDpt(city = city, echeance = "J1")
                    continuation.resume(
                        if (maxColorJ0 != null && maxColorJ1 != null) {
                            maxOf(maxColorJ0, maxColorJ1)
                        } else if (maxColorJ0 != null) {
                            maxColorJ0
                        } else {
                            maxColorJ1
                        }
                    )
                }
            }
        } else {
            return null
        }
    }

    private suspend fun getMaxColorDpt(city: City, echeance: String): Int? {
        return suspendCoroutine { continuation ->
            WarningMaxColorDptV3Manager().getMaxColorDptV3(city.admin2, echeance) { result ->
                if (result.value != null && result.error == null) {
                    // Keeps subdomains whose id is admin2 itself or admin2 followed by "10". With
                    // admin2 "40", ids "40" and "4010" both count. The result is the highest
                    // maxColorId among them, or null when none match or the list is absent.
                    val colors = result.value!!.subdomainsMaxColors
                        ?.filter { color -> color.domainId == city.admin2 || color.domainId == city.admin2 + "10" }
                        ?.map { city -> city.maxColorId }
                    continuation.resume(colors?.maxOrNull())
                }
                if (result.error != null && result.value == null) {
                    MFLog.d("Error Max Color France Request : ${result.error!!.localizedMessage}")
                    // Unlike the other requests, a failure here resumes with null instead of
                    // throwing, so one failed period still lets the other supply the colour.
                    continuation.resume(null)
                }
            }
        }
    }

    /**
     * Delegates to getMetaData through coroutineScope; a failed request yields null rather than an
     * exception.
     */
    suspend fun getCityFromPosition(pos: Pos): City? {
        return suspendCoroutine { continuation ->
            coroutineScope.launch {
                continuation.resume(getMetaData(pos))
            }
        }
    }


    private suspend fun getMetaData(position: Pos): City? {
        return suspendCoroutine { continuation ->
            ForecastMetaManager().getMetaData(position.lat, position.lon) { result ->
                if (result.value != null && result.error == null) {
                    // Passes coordinates element 1 before element 0, the reverse of their stored
                    // order. A missing dpt becomes an empty admin2, which later makes
                    // handleVigilance return null.
                    val city = City(
                        result.value!!.properties.name,
                        result.value!!.geometry.coordinates[1],
                        result.value!!.geometry.coordinates[0],
                        result.value!!.properties.country,
                        "",
                        result.value!!.properties.dpt ?: "",
                        if (isFrance(result.value!!.properties)) "france"
                        else if (isDomTom(result.value!!.properties)) "domtom"
                        else "world",
                        "",
                    )
                    continuation.resume(city)
                }
                // Logs and resumes with null, so callers must handle a missing city instead of
                // catching an error.
                if (result.error != null && result.value == null) {
                    MFLog.d("Error Metadata Request : ${result.error!!.localizedMessage}")
                    continuation.resume(null)
                }
            }
        }
    }

    fun isFrance(propertiesMetaData: PropertiesMetaData): Boolean {
        // True only for the exact country string and a two-character dpt; a null dpt gives a null
        // length, which is never 2.
        return propertiesMetaData.country == "FR - France" && propertiesMetaData.dpt?.length == 2
    }

    fun isDomTom(propertiesMetaData: PropertiesMetaData): Boolean {
        // Same country check as isFrance but needs a three-character dpt, so the two tags can
        // never both match the same metadata.
        return propertiesMetaData.country == "FR - France" && propertiesMetaData.dpt?.length == 3
    }
}

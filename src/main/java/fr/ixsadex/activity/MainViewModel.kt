/*
 * Drives the home screen: it resolves a city from an intent (coordinates, an inseepp code or the
 * last city viewed), asks for its forecast and publishes the outcome as MainEvent values on one
 * LiveData. Assigning a non-null city is the hinge: it saves the city, posts a layout event,
 * builds a default tile configuration and posts a widget refresh, then sends an analytics view.
 * computeTilesPos and initWidgets read that configuration and city, so they only do work after
 * such an assignment. Each widget is then loaded through its own manager, either by callback or
 * through coroutines that suspend on manager callbacks.
 */
package fr.ixsadex.activity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.atinternet.tracker.CustomVar
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.activity.MainViewModel.MainEvent.DataFailure
import fr.ixsadex.activity.MainViewModel.MainEvent.LoadingData
import fr.ixsadex.activity.MainViewModel.MainEvent.LocationDenied
import fr.ixsadex.activity.MainViewModel.MainEvent.LocationError
import fr.ixsadex.activity.MainViewModel.MainEvent.ReFreshCityLayout
import fr.ixsadex.activity.MainViewModel.MainEvent.RefreshWidgets
import fr.ixsadex.activity.MainViewModel.MainEvent.ShowSondage
import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.bean.Dpt
import fr.ixsadex.bean.MountainDepartment
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.Ville
import fr.ixsadex.db.CityTileManagement
import fr.ixsadex.manager.AutoPromoManager
import fr.ixsadex.manager.EphemerideManager
import fr.ixsadex.manager.FireForestManager
import fr.ixsadex.manager.ForecastV2Manager
import fr.ixsadex.manager.MountainsManager
import fr.ixsadex.manager.SeaForecastManager
import fr.ixsadex.manager.TechnicalInfoSpeManager
import fr.ixsadex.manager.WarningDictionnaryManager
import fr.ixsadex.manager.WarningFullManager
import fr.ixsadex.manager.WarningMaxColorFranceV3Manager
import fr.ixsadex.rest.wsft.model.InfoSpe
import fr.ixsadex.rest.wsft.model.WSFTWarningMaxColor
import fr.ixsadex.util.GeolocHelper
import fr.ixsadex.util.LastCityViewHelper
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.MountainIdUtils
import fr.ixsadex.util.Pos
import fr.ixsadex.util.WarningItem
import fr.ixsadex.util.appContext
import fr.ixsadex.util.georeverseIfFrance
import fr.ixsadex.util.getPos
import fr.ixsadex.view.AutoPromoWidget
import fr.ixsadex.view.BulletinMarineWidget
import fr.ixsadex.view.BulletinMontagneConfigWidget
import fr.ixsadex.view.CrowdsourcingWidget
import fr.ixsadex.view.EcowattTile
import fr.ixsadex.view.EphemerideWidget
import fr.ixsadex.view.IMeteoFranceWidget
import fr.ixsadex.view.ImageDuJourWidget
import fr.ixsadex.view.MediaWidget
import fr.ixsadex.view.PluieWidget
import fr.ixsadex.view.PrevisionWidget
import fr.ixsadex.view.RadarSatWidget
import fr.ixsadex.view.SocialWidget
import fr.ixsadex.view.VigilanceJ1Widget
import fr.ixsadex.view.VigilanceWidget
import fr.ixsadex.view.WeatherForestTile
import fr.ixsadex.view.base.ATileLayout
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.codehaus.plexus.util.StringUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import kotlin.coroutines.suspendCoroutine

/**
 * Intent extra keys read by start and searchCity: coordinates are strings, and the inseepp extra
 * carries a code sent straight to the forecast request.
 */
private const val EXTRA_CITY_NAME = "extra_city_name"
private const val EXTRA_CITY_LATITUDE = "extra_city_lat"
private const val EXTRA_CITY_LONGITUDE = "extra_city_lon"
private const val EXTRA_CITY_INSEEPP = "extra_city_inseepp"
private const val ERROR_GPS = "error_gps"
private const val PERMISSIONS_GPS = "permissions_gps"
/**
 * Only this exact string value of the PERMISSIONS_GPS extra counts as a denial; any other value or
 * a missing extra does not.
 */
private const val PERMISSIONS_GPS_DENIED = "denied"
/**
 * Preference flag, true until the first tracked view has been sent, that selects the first-run
 * custom variables in onTag.
 */
private const val PREF_FIRST_RUN_XITI = "first_run_xiti"

class MainViewModel : ViewModel() {
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)
    val event = MutableLiveData<MainEvent>()
    /**
     * Backing field so the public setter can stay private while its side effects run only on
     * assignment through city.
     */
    private var city_: Ville? = null
    /**
     * Reused across computeTilesPos calls and cleared at the start of each one; keys are final
     * positions, so it also serves as the collision set for getPos.
     */
    private var tilesMap: TreeMap<Int, ATileLayout> = TreeMap()
    /**
     * Overrides copied onto the city the forecast returns, so the name, postcode and region chosen
     * by the caller win over the service's values; null means keep the service's value.
     */
    private var fixCityName: String? = null
    private var fixPostCode: String? = null
    private var fixRegion: String? = null

    /**
     * Rebuilt from defaults each time a non-null city is set; the enable, disable and
     * not-available methods change only this instance and do nothing while it is null.
     */
    private var currentCityTileManagement: CityTileManagement? = null

    var city: Ville?
        get() = city_
        /**
         * Setting null only clears the field: no event, no storage, no tag.
         */
        private set(newCity) {
            city_ = newCity
            newCity?.let {
                //Store the last city viewed
                LastCityViewHelper.storeLastViewCity(appContext, it)

                //Load the city layout
                event.value = ReFreshCityLayout(it)

                // Tile configuration of the city, then refresh its widgets
                currentCityTileManagement = retrieveCityTileManagement(it)
                // Both events go out through setValue in a row; an active observer gets each one,
                // but an inactive observer later sees only this last one, since LiveData keeps a
                // single value.
                event.value = RefreshWidgets(currentCityTileManagement!!, it)

                onTag()
            }
        }

    /**
     * Returns only enabled tiles whose type appears in the when below, ordered by position;
     * others, such as PrevisionWidget, fall to the else branch and are dropped. Clashing positions
     * are resolved by input order, for example Media at 2, Pluie at 2 and Vigilance at 3 end up at
     * 2, 3 and 4. With no tile configuration yet the result is empty.
     */
    fun computeTilesPos(tiles: List<ATileLayout>): List<ATileLayout> {
        tilesMap.clear()

        tiles.forEach { tile ->
            currentCityTileManagement?.let { ctm ->
                //Search for widget state (is enable or not) and his position in the tile management
                val stateTmp = when (tile) {
                    is MediaWidget -> Pair(ctm.isMediaEnabled, ctm.mediaPosition)
                    is PluieWidget -> Pair(ctm.isPluieEnabled, ctm.pluiePosition)
                    is VigilanceWidget -> Pair(ctm.isVigilanceEnabled, ctm.vigilancePosition)
                    is VigilanceJ1Widget -> Pair(ctm.isVigilanceJ1Enabled, ctm.vigilanceJ1Position)
                    is WeatherForestTile -> Pair(
                        ctm.isWeatherForestEnabled,
                        ctm.weatherForestPosition
                    )
                    is EcowattTile -> Pair(ctm.isEcowattEnabled, ctm.ecowattPosition)
                    is RadarSatWidget -> Pair(ctm.isAnimationEnabled, ctm.animationPosition)
                    is ImageDuJourWidget -> Pair(
                        ctm.isImageDuJourEnabled,
                        ctm.imageDuJourPosition
                    )
                    is BulletinMarineWidget -> Pair(
                        ctm.isBulletinMarineEnabled,
                        ctm.bulletinMarinePosition
                    )
                    is EphemerideWidget -> Pair(
                        ctm.isEphemerideEnabled,
                        ctm.ephemeridePosition
                    )
                    is BulletinMontagneConfigWidget -> Pair(
                        ctm.isBulletinMontagneEnabled,
                        ctm.bulletinMontagnePosition
                    )
                    is SocialWidget -> Pair(
                        ctm.isReseauSociauxEnabled,
                        ctm.reseauSociauxPosition
                    )
                    is AutoPromoWidget -> Pair(
                        ctm.isAutoPromoEnabled,
                        ctm.autoPromoPosition
                    )
                    is CrowdsourcingWidget -> Pair(
                        ctm.isCrowdsourcingEnabled,
                        ctm.crowdsourcingPosition
                    )
                    else -> Pair(false, -1)
                }

                // The position from the configuration is a wish: getPos moves it up to the first
                // free key.
                if (stateTmp.first) {
                    //If widget is enable, add it's position in the map
                    tilesMap[getPos(stateTmp.second, tilesMap)] = tile
                }
            }
        }

        //Order widgets from lowest to highest position
        val tilesListSorted = tilesMap.toSortedMap().map { tilesMapEntry ->
            tilesMapEntry.value
        }.toMutableList()

        // Although the return type is List, the returned object is mutable.
        return tilesListSorted
    }

    fun start(intent: Intent) {
        // Branch order sets priority: coordinates beat an inseepp code, which beats GPS error and
        // permission denial; an intent carrying only one of latitude or longitude matches no
        // branch and nothing is posted.
        when {
            intent.getHasCityLatLon() -> searchCity(intent)
            intent.getHasCityInseepp() -> searchCityInseepp(intent)
            intent.getHasErrorGps() -> event.value = LocationError
            intent.getHasPermissionDenied() -> event.value = LocationDenied
            !intent.hasExtra(EXTRA_CITY_LATITUDE) && !intent.hasExtra(EXTRA_CITY_LONGITUDE) -> {
                LastCityViewHelper.getLastCityViewed(appContext)?.let {
                    // Replays the stored city, so its name, postcode and region become overrides
                    // as in searchCity(Ville).
                    searchCity(it)
                }
            }
        }
    }

    /**
     * Clears the previous city and all overrides first, so a new search cannot inherit the
     * postcode or region of an earlier one; searchCity(intent) then refills only the name.
     */
    fun searchCityFromIntent(intent: Intent) {
        city = null
        fixCityName = null
        fixPostCode = null
        fixRegion = null

        searchCity(intent)
    }

    /**
     * The temporary Ville only carries the string coordinates so getPos can turn them into a Pos;
     * when getPos yields null, no loading event is posted and no request is sent.
     */
    private fun searchCity(intent: Intent) {
        val position = Ville()
        fixCityName = intent.getStringExtra(EXTRA_CITY_NAME)
        position.latitude = intent.getStringExtra(EXTRA_CITY_LATITUDE)
        position.longitude = intent.getStringExtra(EXTRA_CITY_LONGITUDE)

        val pos = position.getPos()
        pos?.also {
            searchCity(it)
        }
    }

    private fun searchCityInseepp(intent: Intent) {
        // A present but null extra becomes an empty code rather than skipping the request.
        searchCity(intent.getStringExtra(EXTRA_CITY_INSEEPP) ?: "")
    }

    /**
     * Returns null when the city has no position, leaving the overrides untouched; otherwise the
     * overrides are replaced even by null fields.
     */
    fun searchCity(ville: Ville): Unit? = ville.getPos()?.let {
        fixCityName = ville.nom
        fixPostCode = ville.codePostal
        fixRegion = ville.region
        searchCity(it)
    }

    private fun searchCity(pos: Pos) {
        // Posted before the request; the forecast callbacks below post DataFailure or trigger the
        // city setter, and neither posts LoadingData(false).
        event.value = LoadingData(true)
        getFullForecast(pos)
    }

    private fun searchCity(inseepp: String) {
        event.value = LoadingData(true)
        getFullForecast(inseepp)
    }

    /**
     * Probes upward from the wanted key until it finds a free one, for example with keys 2 and 3
     * taken a wish of 2 yields 4.
     */
    private fun getPos(wantedPos: Int, tilesMap: TreeMap<Int, ATileLayout>): Int {
        var finalPos = wantedPos

        if (tilesMap.keys.contains(finalPos)) {
            finalPos++
            finalPos = getPos(finalPos, tilesMap)
        }

        return finalPos
    }

    @SuppressWarnings("LongMethod", "ComplexMethod")
    fun initWidgets(tiles: List<ATileLayout>) {
        // When no city is set, the loop does nothing; tile types without a branch here, such as
        // MediaWidget or SocialWidget, get no load call from this method.
        tiles.forEach {
            city?.let { ville ->
                when (it) {
                    is VigilanceWidget -> {
                        getVigilance(it, ville)
                    }
                    is VigilanceJ1Widget -> {
                        getVigilanceJ1(it, ville)
                    }
                    is WeatherForestTile -> {
                        getWeatherForest(it)
                    }
                    is EcowattTile -> {
                        // No service of this version gives the Ecowatt signal: the tile's own no-data path
                        it.setData(null)
                    }
                    is AutoPromoWidget -> {
                        getAutoPromo(it)
                    }
                    is RadarSatWidget -> {
                        it.initRadarSat(ville)
                    }
                    is PrevisionWidget -> {
                        it.searchPrevision(ville)
                    }
                    is PluieWidget -> {
                        // The rain tile is left unloaded when the city has no position.
                        ville.getPos()?.also { pos ->
                            it.searchPluie(pos.lat, pos.lon)
                        }
                    }
                    is BulletinMarineWidget -> {
                        searchBulletinMarine(it)
                    }
                    is EphemerideWidget -> {
                        getEphemerideFor(it, ville)
                    }
                    is BulletinMontagneConfigWidget -> {
                        // Both values come from the current city; searchBulletinMountain checks
                        // city again, not these arguments.
                        searchBulletinMountain(it, ville.numDept, ville.nom)
                    }
                }
            }
        }
    }

    /**
     * Runs in viewModelScope, so the load is cancelled when the view model is cleared;
     * loadVigilance gets this view model to reach the suspend helpers below.
     */
    private fun getVigilance(
        vigilanceWidget: VigilanceWidget,
        ville: Ville
    ) = viewModelScope.launch {
        loadVigilance(ville, vigilanceWidget, this@MainViewModel)
    }

    private fun getVigilanceJ1(
        vigilanceWidget: VigilanceJ1Widget,
        ville: Ville
    ) = viewModelScope.launch {
        loadVigilanceJ1(ville, vigilanceWidget, this@MainViewModel)
    }

    /**
     * suspendCoroutine parks the caller until the helper given the continuation resumes it; if it
     * never does the coroutine stays suspended, and resuming twice throws IllegalStateException.
     */
    suspend fun getMaxColorFranceJ0(): Int? = suspendCoroutine { cont ->
        WarningMaxColorFranceV3Manager().getMaxColorFranceV3("J0") {
            it.maxColorFranceCallback(cont)
        }
    }

    suspend fun getMaxColorFranceJ1(): Int? = suspendCoroutine { cont ->
        WarningMaxColorFranceV3Manager().getMaxColorFranceV3("J1") {
            it.maxColorFranceCallback(cont)
        }
    }

    /**
     * The dictionary is requested per warning item through its domainSup value.
     */
    suspend fun getVigilanceDictionnary(item: WarningItem) =
        suspendCoroutine<VigilanceDictionnary?> { cont ->
            WarningDictionnaryManager().getVigilanceDictionnary(item.domainSup) {
                it.vigilanceDictionnaryCallback(cont)
            }
        }

    suspend fun getFullWarning(item: WarningItem) = suspendCoroutine<AllVigilances?> { cont ->
        WarningFullManager().getFullWarning(item.domainSup) {
            it.fullWarningCallback(cont)
        }
    }

    private fun getWeatherForest(weatherForestTile: WeatherForestTile) {
        FireForestManager().getFireForest(weatherForestTile.weatherForestCallback())
    }

    private fun getAutoPromo(autoPromoWidget: AutoPromoWidget) {
        AutoPromoManager().getAutoPromo(autoPromoWidget.autoPromoCallback())
    }

    /**
     * getPos is evaluated three times; the null check guards the two later calls.
     */
    private fun getEphemerideFor(
        ephemerideWidget: EphemerideWidget,
        ville: Ville
    ) {
        if (ville.getPos() != null) {
            EphemerideManager().getEphemeride(
                ville.getPos()!!.lat,
                ville.getPos()!!.lon,
                ephemerideWidget.ephemerideCallback(ville)
            )
        } else {
            MFLog.e("No pos for city")
            ephemerideWidget.hideAll()
        }
    }

    /**
     * Success needs a value and no error, failure needs an error and no value; a response with
     * both or neither posts nothing. The timezone is stored before the city is assigned, so it is
     * saved before the setter's side effects run.
     */
    private fun getFullForecast(inseepp: String) {
        ForecastV2Manager().getMomentsForecast(inseepp) {
            if (it.value != null && it.error == null) {
                LastCityViewHelper.storeLastViewCityTimezone(appContext, it.value!!.timezone)
                // Assigning city fires the setter, so a successful forecast alone posts the layout
                // and widget refresh events.
                city = fixCityName(it.value!!.ville).georeverseIfFrance(appContext)
            }

            if (it.error != null && it.value == null) {
                MFLog.e(it.error!!.message)
                event.value = DataFailure
            }
        }
    }

    /**
     * Same handling as the inseepp variant, only the request key differs.
     */
    private fun getFullForecast(pos: Pos) {
        ForecastV2Manager().getMomentsForecast(pos.lat, pos.lon) {
            if (it.value != null && it.error == null) {
                LastCityViewHelper.storeLastViewCityTimezone(appContext, it.value!!.timezone)
                city = fixCityName(it.value!!.ville).georeverseIfFrance(appContext)
            }

            if (it.error != null && it.value == null) {
                MFLog.e(it.error!!.message)
                event.value = DataFailure
            }
        }
    }

    /**
     * Mutates and returns the same Ville the forecast gave, with each non-null override copied in.
     */
    private fun fixCityName(ville: Ville): Ville {
        fixCityName?.let { name ->
            ville.nom = name
        }
        fixPostCode?.let { postCode ->
            ville.codePostal = postCode
        }
        fixRegion?.let { region ->
            ville.region = region
        }

        return ville
    }

    /**
     * A fresh default configuration is requested on every city change.
     */
    private fun retrieveCityTileManagement(ville: Ville): CityTileManagement {
        val cityTileManagement = CityTileManagement.createTileManagementByDefault(ville)

        return cityTileManagement!!
    }

    private fun onTag() {
        // Every view is tagged as the home screen; the view is only sent later, inside the
        // location check callback.
        val screen = ((MeteoFranceApplication.getTracker()).Screens().add("home")).setLevel2(1)

        // Missing preference defaults to true, so the first tagged view ever takes this branch and
        // then clears the flag.
        if (prefs.getBoolean(PREF_FIRST_RUN_XITI, true)) {
            // The pattern gives year, two-digit month and two-digit day, with French locale
            // formatting.
            val date = SimpleDateFormat("yMMdd", Locale.FRANCE)
            screen.CustomVars().add(
                2,
                "1",
                CustomVar.CustomVarType.App
            )
            screen.CustomVars().add(3, date.format(Date()), CustomVar.CustomVarType.App)

            prefs.edit().putBoolean(PREF_FIRST_RUN_XITI, false).apply()
        } else {
            screen.CustomVars().add(2, "2", CustomVar.CustomVarType.App)
        }

        city?.also {
            // Uses the insee code when present, otherwise the first two characters of idPays
            // followed by indicatif, then appends pp or nothing; for example insee "12345" with pp
            // "6" gives "123456".
            val idVille = (if (it.insee == null) {
                StringUtils.substring(it.idPays, 0, 2) + it.indicatif
            } else {
                it.insee
            }) + (it.pp ?: "")

            screen.CustomVars().add(
                1,
                idVille,
                CustomVar.CustomVarType.Screen
            )
        }

        // sendView runs inside this callback, so nothing is sent until location availability is
        // known; true maps to "1" and false to "2".
        GeolocHelper.isLocationAvailable {
            screen.CustomVars()
                .add(1, if (it) "1" else "2", CustomVar.CustomVarType.App)
            screen.sendView()
        }
    }

    fun disableTile(tile: ATileLayout) {
        setTileEnabled(tile, false)
    }

    fun enableTile(tile: ATileLayout) {
        setTileEnabled(tile, true)
    }

    private fun setTileEnabled(tile: ATileLayout, enable: Boolean) {
        // AutoPromoWidget is left out and never reaches the IMeteoFranceWidget cast; nothing
        // happens while no configuration exists.
        if (tile !is AutoPromoWidget) {
            currentCityTileManagement?.setEnabled(
                (tile as IMeteoFranceWidget).tileType,
                enable
            )
        }
    }

    /**
     * Marks the marine tile both unavailable and disabled in the current configuration.
     */
    fun marineNotAvailable() {
        currentCityTileManagement?.setIsBulletinMarineAvailable(false)
        currentCityTileManagement?.setIsBulletinMarineEnabled(false)
    }

    /**
     * Marks the mountain tile both unavailable and disabled in the current configuration.
     */
    fun mountainNotAvailable() {
        currentCityTileManagement?.setIsBulletinMontagneAvailable(false)
        currentCityTileManagement?.setIsBulletinMontagneEnabled(false)
    }

    fun searchBulletinMarine(
        bulletinMarineWidget: BulletinMarineWidget
    ) {
        // A missing city or a false or null coastal flag goes to the not-available path without a
        // request; the callback gets this view model so it can call back into it.
        if (city != null && city?.isBulletinCote == true) {
            SeaForecastManager().getSeaReports(bulletinMarineWidget.searchBulletinMarineCallback(this))
        } else {
            marineNotAvailable()
            bulletinMarineWidget.onNoBulletinCallback()
        }
    }

    fun searchBulletinMountain(
        bulletinMontagneConfigWidget: BulletinMontagneConfigWidget,
        numDept: String,
        cityName: String
    ) {
        // A missing city or a false or null mountain flag skips the request and reports no
        // bulletin.
        if (city != null && city?.isBulletinMontagne == true) {
            MountainsManager().getMountains {
                if (it.value != null && it.error == null) {
                    var mountainName = ""
                    val mountainId = MountainIdUtils()
                    var depSelected: MountainDepartment? = null

                    // Stops at the first mountain that lists the department number, so a
                    // department shared by several mountains maps to the earliest one in the list.
                    for (mountain in it.value!!) {
                        depSelected = mountain.departements.find { dep ->
                            dep.getmNumero() == numDept
                        }
                        if (depSelected != null) {
                            mountainName = mountain.nom
                            mountainId.setIdMontagne(mountain.id)
                            break
                        }
                    }

                    if (depSelected != null) {
                        // The department id is set only after a match, once the mountain id is
                        // already set.
                        mountainId.setIdDepartement(depSelected.getmNumero())
                        bulletinMontagneConfigWidget.initBulletinMountainConfig(
                            mountainId,
                            mountainName,
                            depSelected,
                            cityName,
                            true
                        )
                    }

                    if (depSelected == null) {
                        // Clearing the flag on the current city makes later calls for it skip the
                        // request.
                        city?.isBulletinMontagne = false
                        mountainNotAvailable()
                        bulletinMontagneConfigWidget.onNoBulletinCallback()
                    }
                }

                // A response with both value and error, or neither, leaves the widget untouched.
                if (it.error != null && it.value == null) {
                    mountainNotAvailable()
                    bulletinMontagneConfigWidget.onNoBulletinCallback()
                }
            }
        } else {
            mountainNotAvailable()
            bulletinMontagneConfigWidget.onNoBulletinCallback()
        }
    }

    fun checkNationalVigilance() {
        viewModelScope.launch {
            // supervisorScope keeps one failed child coroutine from cancelling its siblings; an
            // exception thrown directly by nationalVigilanceCheck still propagates.
            supervisorScope {
                nationalVigilanceCheck(this@MainViewModel)
            }
        }
    }

    /**
     * Same request as getMaxColorFranceJ0, but resolved through another helper into the full color
     * object instead of an Int.
     */
    suspend fun getVigilanceFranceJ0() = suspendCoroutine<WSFTWarningMaxColor?> { cont ->
        WarningMaxColorFranceV3Manager().getMaxColorFranceV3("J0") {
            it.vigilanceFranceCallback(cont)
        }
    }

    suspend fun getVigilanceFranceJ1() = suspendCoroutine<WSFTWarningMaxColor?> { cont ->
        WarningMaxColorFranceV3Manager().getMaxColorFranceV3("J1") {
            it.vigilanceFranceCallback(cont)
        }
    }

    fun getTechnicalInfoSpe() {
        TechnicalInfoSpeManager().getTechnicalInfoSpe {
            // Only a successful response posts ShowSondage; an error is only logged, and a
            // response with both or neither does nothing.
            if (it.value != null && it.error == null) {
                event.value = ShowSondage(it.value!!)
            }

            if (it.error != null && it.value == null) {
                MFLog.e("Try to display Sondage Popup whereas there aren't any Info Spe")
            }
        }
    }

    private fun Intent.getHasCityLatLon() =
        hasExtra(EXTRA_CITY_LATITUDE) && hasExtra(EXTRA_CITY_LONGITUDE)

    private fun Intent.getHasCityInseepp() = hasExtra(EXTRA_CITY_INSEEPP)

    private fun Intent.getHasErrorGps() = hasExtra(ERROR_GPS)

    /**
     * A missing extra yields null, which never equals the denied value.
     */
    private fun Intent.getHasPermissionDenied() =
        getStringExtra(PERMISSIONS_GPS) == PERMISSIONS_GPS_DENIED

    sealed class MainEvent {
        object DataFailure : MainEvent()
        object LocationError : MainEvent()
        object LocationDenied : MainEvent()
        /**
         * management is private, so observers read only city, yet it still counts in equals and
         * hashCode.
         */
        data class RefreshWidgets(private val management: CityTileManagement, val city: Ville) : MainEvent()
        data class LoadingData(val isLoading: Boolean) : MainEvent()
        data class ReFreshCityLayout(val city: Ville) : MainEvent()
        data class DoVigilanceAction(val nationalVigilanceLevel: Int, val datas: List<Dpt>) :
            MainEvent()

        data class ShowSondage(val datas: List<InfoSpe>) : MainEvent()

        /**
         * Both properties have private setters and no constructor parameters, so outside code can
         * only read them.
         */
        class LaunchActivity protected constructor() : MainEvent() {
            var activityClass: Class<Activity>? = null
                private set
            var data: Array<Any>? = null
                private set
        }
    }
}

/*
 * onCreate gets the MainViewModel and routes its events to onEvent. onPostCreate builds the
 * forecast widget, the full tile list and the adapter, wires each tile's delete and click
 * callbacks, then starts the view model from the intent. The view model picks the city, and its
 * events either refresh the title, favourites drawer, forecast, ads and shown tiles, or show a
 * message. New intents, search results, favourites and activity results all come back to the view
 * model through searchCity or searchCityFromIntent.
 */
package fr.ixsadex.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.ixsadex.R
import fr.ixsadex.activity.base.ADrawerActivity
import fr.ixsadex.adapter.AdsHolder.InfeedViewWrapper
import fr.ixsadex.adapter.FavorisItemAdapter
import fr.ixsadex.adapter.TilesAdapter
import fr.ixsadex.adapter.VigilancePopupAdapter
import com.google.android.material.snackbar.Snackbar
import fr.ixsadex.bean.Ville
import fr.ixsadex.bean.enums.SocialLinks
import fr.ixsadex.bean.enums.SocialMedia
import fr.ixsadex.db.Favoris
import fr.ixsadex.fragment.SearchFragment
import fr.ixsadex.fragment.base.NavigationDrawerFavorisFragment
import fr.ixsadex.fragment.base.NavigationMenuItem
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.WarningItem
import fr.ixsadex.view.AutoPromoWidget
import fr.ixsadex.view.BulletinMarineWidget
import fr.ixsadex.view.BulletinMontagneConfigWidget
import fr.ixsadex.view.CrowdsourcingWidget
import fr.ixsadex.view.EcowattTile
import fr.ixsadex.view.EphemerideWidget
import fr.ixsadex.view.ImageDuJourWidget
import fr.ixsadex.view.MainWidget
import fr.ixsadex.view.MediaWidget
import fr.ixsadex.view.PluieWidget
import fr.ixsadex.view.RadarSatWidget
import fr.ixsadex.view.SocialWidget
import fr.ixsadex.view.VigilanceJ1Widget
import fr.ixsadex.view.VigilanceWidget
import fr.ixsadex.view.WeatherForestTile
import fr.ixsadex.view.base.ATileLayout
import org.androidannotations.annotations.EActivity

/**
 * The phone's home screen: the chosen city's forecast tabs and its tiles, with the drawers of
 * ADrawerActivity and the search. The splash hands the city over in its extras.
 */
@EActivity(R.layout.activity_main)
open class MainActivity : ADrawerActivity(), SearchFragment.OnResultClickListener,
    FavorisItemAdapter.OnChooseFavorisListener {

    /**
     * Got from ViewModelProvider, so it outlives configuration changes while the views below are
     * rebuilt.
     */
    private lateinit var viewModel: MainViewModel
    private lateinit var mainWidget: MainWidget
    private lateinit var tilesAdapter: TilesAdapter
    private lateinit var allTiles: List<ATileLayout>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        // Observed with the activity as owner, so events arrive only while it is started and stop
        // once it is destroyed.
        viewModel.event.observe(this) { onEvent(it) }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mainWidget = MainWidget(this)
        tilesAdapter = TilesAdapter(mainWidget, InfeedViewWrapper(this))
        val radarSat = RadarSatWidget(this)
        radarSat.setOnNoAnimListener(MainActivityRemoveTileListener(this, radarSat))
        // Every tile the home can show. computeTilesPos derives the displayed list from it, so
        // each enable or disable is followed by a fresh computeTilesPos call.
        allTiles = listOf(
            VigilanceWidget(this), VigilanceJ1Widget(this), PluieWidget(this), radarSat, MediaWidget(this),
            WeatherForestTile(this), EcowattTile(this), ImageDuJourWidget(this), BulletinMarineWidget(this),
            EphemerideWidget(this), BulletinMontagneConfigWidget(this), SocialWidget(this), AutoPromoWidget(this),
            CrowdsourcingWidget(this)
        )
        // A tile the user deletes is disabled at once, and the snackbar's cancel action enables it
        // again and recomputes the list.
        allTiles.forEach { tile ->
            tile.setOnDeleteWidgetListener { removed ->
                viewModel.disableTile(removed)
                tilesAdapter.tiles = viewModel.computeTilesPos(allTiles)
                Snackbar.make(findViewById(R.id.tilesRecyclerView), R.string.tile_removed, Snackbar.LENGTH_LONG)
                    .setAction(R.string.cancel) {
                        viewModel.enableTile(removed)
                        tilesAdapter.tiles = viewModel.computeTilesPos(allTiles)
                    }.addCallback(DisplayCancelSnackBarCallback(removed)).show()
            }
            setTileClicks(tile)
        }
        // Starts empty; tiles appear with the first RefreshWidgets event.
        tilesAdapter.tiles = mutableListOf()
        findViewById<RecyclerView>(R.id.tilesRecyclerView).apply {
            // On a tablet the tiles go two by two under the forecast, which takes the whole width.
            layoutManager = if (ViewUtils.isTablet(this@MainActivity)) {
                GridLayoutManager(this@MainActivity, 2).apply { spanSizeLookup = SpanSizeLookupOne() }
            } else LinearLayoutManager(this@MainActivity)
            adapter = tilesAdapter
        }
        (supportFragmentManager.findFragmentById(R.id.searchFragment) as? SearchFragment)?.setListener(object : SearchFragment.SearchVisibilityListener {
            override fun searchVisibilityChanged(visible: Boolean) {
                findViewById<View>(R.id.tilesRecyclerView).visibility = if (visible) View.GONE else View.VISIBLE
            }
        })
        // The splash's extras reach the view model here. The national vigilance and technical info
        // checks answer later through events.
        viewModel.start(intent)
        viewModel.checkNationalVigilance()
        viewModel.getTechnicalInfoSpe()
    }

    /**
     * The tiles open the screens of the drawer's entries, the city's vigilance pages, its bulletins,
     * the video and the networks of its region.
     */
    private fun setTileClicks(tile: ATileLayout) {
        // A lambda, so the city is read at click time rather than when the listeners are set; with
        // no city, WarningItem.FRANCE is used.
        val warningItem = { viewModel.city?.let { WarningItem.getFromCity(it) } ?: WarningItem.FRANCE }
        val vigilancePage = View.OnClickListener {
            // The vignette and the vigilance view open the bulletin page, while the prefecture
            // link opens the prefecture page.
            startActivity(VigilanceActivity.getIntentVigilancePageWhithExtra(this, warningItem().bulletinURL))
        }
        val prefecturePage = View.OnClickListener {
            startActivity(VigilanceActivity.getIntentVigilancePageWhithExtra(this, warningItem().prefectureURL))
        }
        // a tile with nothing to show leaves the home
        val removeTile = {
            viewModel.disableTile(tile)
            tilesAdapter.tiles = viewModel.computeTilesPos(allTiles)
        }
        // Tiles without a branch here, such as PluieWidget, EphemerideWidget and AutoPromoWidget,
        // keep only their delete listener.
        when (tile) {
            is VigilanceWidget -> {
                tile.setOnClickPrefecture(prefecturePage)
                tile.setOnClickVignette(vigilancePage)
                tile.setOnClickVigilanceView(vigilancePage)
            }
            is VigilanceJ1Widget -> {
                tile.setOnClickPrefecture(prefecturePage)
                tile.setOnClickVignette(vigilancePage)
                tile.setOnClickVigilanceView(vigilancePage)
            }
            is RadarSatWidget -> {
                // Radar and satellite open the same screens as the drawer entries, through
                // onNavigationDrawerItemSelected.
                tile.setOnClickRadar { onNavigationDrawerItemSelected(NavigationMenuItem.ANIMATION_RADAR) }
                tile.setOnClickSat { onNavigationDrawerItemSelected(NavigationMenuItem.ANIMATION_SATELLITE) }
            }
            is ImageDuJourWidget -> tile.setOnClickImage { onNavigationDrawerItemSelected(NavigationMenuItem.DAY_PICTURE) }
            is WeatherForestTile -> tile.setOnClickWeatherForest { onNavigationDrawerItemSelected(NavigationMenuItem.WEATHER_FOREST_GROUP) }
            is EcowattTile -> tile.onNoTile = removeTile
            is CrowdsourcingWidget -> tile.onClickCallback = { onNavigationDrawerItemSelected(NavigationMenuItem.CROWDSOURCING_GROUP) }
            is MediaWidget -> tile.setOnClickVideo { startActivity(Intent(this, VideoActivity::class.java)) }
            is BulletinMarineWidget -> tile.onClickCallback = { bulletin ->
                startActivity(MarineTypeActivity.getIntentBulltinMarineWhithExtra(this, bulletin, bulletin.label))
            }
            is BulletinMontagneConfigWidget -> {
                // The mountain tile hands over the department, the massif ids and the name. When
                // it has no bulletin, it removes itself through removeTile.
                tile.onClickCallback = { department, mountainIds, mountainName ->
                    startActivity(MountainMassifActivity.getIntentBulletinDeptWithExtra(this, department, mountainIds, mountainName))
                }
                tile.onNoBulletinCallback = removeTile
            }
            is SocialWidget -> tile.setOnClickShareMeteoListener(object : SocialWidget.OnClickShareMeteoListener {
                // Links are picked at each click from the current city's region.
                override fun clickFacebook() = openSocialMedia(socialLinks(warningItem()).facebook)
                override fun clickTwitter() = openSocialMedia(socialLinks(warningItem()).twitter)
                override fun clickInstagram() = openSocialMedia(socialLinks(warningItem()).instagram)
            })
        }
    }

    /**
     * Example: a city whose WarningItem is REUNION or MAYOTTE opens the DIROI links, and one of
     * the five items in the first branch opens the DIRAG links. Every other item,
     * WarningItem.FRANCE included, opens the COM links.
     */
    private fun socialLinks(warningItem: WarningItem) = when (warningItem) {
        WarningItem.GUARDELOUPE, WarningItem.GUYANE, WarningItem.MARTINIQUE, WarningItem.SAINTBARTHELEMY, WarningItem.SAINTMARTIN -> SocialLinks.DIRAG
        WarningItem.REUNION, WarningItem.MAYOTTE -> SocialLinks.DIROI
        else -> SocialLinks.COM
    }

    /** The network's app when it is installed, its web page otherwise. */
    private fun openSocialMedia(media: SocialMedia) {
        try {
            // ActivityNotFoundException means nothing on the device handles the intent address, so
            // the web address is opened instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(media.intentUrl)))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(media.webUrl)))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new intent. goBackHome in
        // ABaseActionBarActivity brings the existing home here with SINGLE_TOP and CLEAR_TOP.
        setIntent(intent)
        viewModel.searchCityFromIntent(intent)
    }

    /**
     * Search results and chosen favourites both reload the home through searchCity.
     */
    override fun onResultClick(ville: Ville) {
        viewModel.searchCity(ville)
    }

    override fun onFavouriteSelected(favoris: Favoris) {
        viewModel.searchCity(favoris.ville)
    }

    private fun onEvent(event: MainViewModel.MainEvent) {
        when (event) {
            is MainViewModel.MainEvent.LoadingData ->
                findViewById<View>(R.id.loadingProgress).visibility = if (event.isLoading) View.VISIBLE else View.GONE
            is MainViewModel.MainEvent.ReFreshCityLayout -> {
                // A new city renames the screen, marks it in the favourites drawer, clears any
                // message, updates the forecast and reloads the ads for its insee code.
                title = event.city.nom
                (supportFragmentManager.findFragmentById(R.id.navigation_drawer_favoris) as? NavigationDrawerFavorisFragment)
                    ?.setCurrentVille(event.city)
                showMessage(null)
                mainWidget.updateCity(event.city)
                tilesAdapter.reloadAds(event.city.insee)
            }
            is MainViewModel.MainEvent.RefreshWidgets -> {
                findViewById<View>(R.id.loadingProgress).visibility = View.GONE
                val tiles = viewModel.computeTilesPos(allTiles)
                // The adapter gets a mutable copy, and the same list goes to initWidgets, so the
                // tiles shown are the ones loaded.
                tilesAdapter.tiles = tiles.toMutableList()
                viewModel.initWidgets(tiles)
            }
            // Errors go through showMessage, which also hides the progress bar.
            MainViewModel.MainEvent.DataFailure -> showMessage(R.string.erreurServeur)
            MainViewModel.MainEvent.LocationError -> showMessage(R.string.error_geoloc)
            MainViewModel.MainEvent.LocationDenied -> showMessage(R.string.location_permissions_explanation)
            is MainViewModel.MainEvent.DoVigilanceAction -> if (event.nationalVigilanceLevel == 4 && event.datas.isNotEmpty()) {
                val list = RecyclerView(this).apply {
                    layoutManager = LinearLayoutManager(this@MainActivity)
                    adapter = VigilancePopupAdapter(ArrayList(event.datas))
                }
                AlertDialog.Builder(this).setTitle(R.string.vigilance_red_departements).setView(list)
                    .setPositiveButton(android.R.string.ok, null).show()
            }
            is MainViewModel.MainEvent.ShowSondage -> event.datas.firstOrNull()?.let { info ->
                AlertDialog.Builder(this).setTitle(info.titre).setMessage(info.texte)
                    .setPositiveButton(android.R.string.ok, null).show()
            }
            else -> Unit
        }
    }

    private fun showMessage(message: Int?) {
        findViewById<View>(R.id.loadingProgress).visibility = View.GONE
        findViewById<TextView>(R.id.homeMessage).apply {
            // null hides the text, while a resource id shows it with that text.
            visibility = if (message == null) View.GONE else View.VISIBLE
            message?.let { setText(it) }
        }
    }

    /**
     * The world point picker, the forecast map and the tile management answer here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result leaves the current city as it is.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The world picker and the forecast map return a place in the intent. Any other OK
            // result, such as one from tile management, reloads the current city so changes show;
            // without a city it does nothing.
            WORLD_REQUEST_CODE, MAP_FORECASTS_REQUEST_CODE -> data?.let { viewModel.searchCityFromIntent(it) }
            else -> viewModel.city?.let { viewModel.searchCity(it) }
        }
    }

    companion object {
        /**
         * Results are told apart by these codes, and any other code falls into the reload branch.
         */
        private const val WORLD_REQUEST_CODE = 42
        private const val MAP_FORECASTS_REQUEST_CODE = 43
    }
}

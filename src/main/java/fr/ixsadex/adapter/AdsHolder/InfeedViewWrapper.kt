package fr.ixsadex.adapter.AdsHolder

import android.content.Context
import android.util.Log
import android.view.ViewGroup

import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.model.SASAdPlacement
import com.smartadserver.android.library.ui.SASBannerView

import fr.ixsadex.bean.Ville
import fr.ixsadex.util.AdUtils

/**
 * Owns one SAS banner for a feed cell and sizes that cell to the loaded advert, or to 0x0 when
 * loading fails.
 */
class InfeedViewWrapper(context: Context) {
    val bannerView: SASBannerView = SASBannerView(context)

    /**
     * Maximum height of the banner cell.
     */
    private val maxBannerHeight = 250

    /**
     * Height of the collapsed banner cell.
     */
    private var defaultBannerHeight = 0

    /**
     * Tells if an advert is loaded.
     */
    private var isAdLoaded = false

    init {
        // This InfeedAdWrapper is responsible to manage the banner from its creation
        // Sets the width and collapsed height in the associated banner's LayoutParams attribute.
        // The height starts at 0 so that the advert can be resized once loaded.
        bannerView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)

        // the SAS BannerListener updates the size of the banner cell on the UI thread
        bannerView.setBannerListener(object : SASBannerView.BannerListener {
            override fun onBannerAdLoaded(banner: SASBannerView, adElement: SASAdElement) {
                Log.i("Sample", "INFEED loading completed")
                // Set before posting to the UI thread so the guard in updateBannerSize passes when
                // the resize runs.
                isAdLoaded = true
                bannerView.executeOnUIThread(Runnable {
                    // Sets the height of the ad element. The GUI (a RecyclerView in our example) is modified in the updateBannerSize() method
                    Log.i("Sample", "portraitWidth = " + adElement.portraitWidth)
                    Log.i("Sample", "portraitHeight = " + adElement.portraitHeight)
                    updateBannerSize(adElement.portraitHeight, adElement.portraitWidth)
                })
            }

            override fun onBannerAdFailedToLoad(banner: SASBannerView, e: Exception) {
                Log.i("Sample", "INFEED loading failed: $e")
                // A failed load collapses the cell to 0x0 so the empty slot takes no space in the
                // list.
                bannerView.executeOnUIThread(Runnable { resizeBannerCell(0, 0) })
            }

            override fun onBannerAdClicked(banner: SASBannerView) {
                Log.i("Sample", "INFEED was clicked")
            }

            override fun onBannerAdExpanded(banner: SASBannerView) {
                Log.i("Sample", "INFEED was expanded")
            }

            override fun onBannerAdCollapsed(banner: SASBannerView) {
                Log.i("Sample", "INFEED was collapsed")
            }

            override fun onBannerAdClosed(banner: SASBannerView) {
                Log.i("Sample", "INFEED was closed")
            }

            override fun onBannerAdResized(banner: SASBannerView) {
                Log.i("Sample", "INFEED was resized")
            }

            override fun onBannerAdVideoEvent(banner: SASBannerView, event: Int) {
                Log.i("Sample", "INFEED video event: $event")
            }
        })
    }

    /**
     * Both values are in pixels and replace the previous ones, so after the first call the width
     * is no longer MATCH_PARENT.
     */
    private fun resizeBannerCell(newHeight: Int, newWidth: Int) {
        // * The layoutParams associated to the bannerView represent the size of the banner cell in the RCV
        // * When the advert is resized: we must adjust the value of :
        // * - the banner cell width to the advert width.
        // * - the banner cell height to the advert height.
        bannerView.layoutParams = bannerView.layoutParams.apply {
            this.height = newHeight
            this.width = newWidth
        }
    }

    /**
     * Resizes the advert according to the screen density.
     *
     * @param advertHeight The advert element height coming from the SAS server.
     * @param advertWidth  The advert element width coming from the SAS server.
     */
    internal fun updateBannerSize(advertHeight: Int, advertWidth: Int) {

        // The UI is not updated if the advert did not load first.
        if (!isAdLoaded) {
            return
        }
        if (bannerView.isExpanded) {
            // The banner is expanded, it won't be correctly resized.
            return
        }

        // The advert is loaded and the banner is not expanded: now resize the banner cell
        // We take the max of "default height" and "advertHeight"
        val newBannerHeight = Math.max(defaultBannerHeight, advertHeight)
        Log.i("Sample", "max Height = $newBannerHeight")

        // The advert size has to be modified according to the screen density
        val density = bannerView.resources.displayMetrics.density
        // Converts dp to px: a 320x50 advert at density 3.0 gives a 960x150 cell.
        resizeBannerCell(
            (newBannerHeight * density).toInt(),
            (advertWidth * density).toInt()
        )
        // Clearing the flag makes a repeated call without a new load return early and lets the
        // next loadAd request again.
        isAdLoaded = false
    }

    /**
     * Loads the banner accordingly to specified parameter.
     *
     * @param city     The city to reference
     */
    fun loadAd(city: Ville?) {
        // when no advert previously loaded, then load a new advert according to city parameter
        // by calling SASBannerView.loadAd() with a new SASAdPlacement parameter.
        if (!isAdLoaded) {
            Log.i("Infeed LOAD", "City = " + city.toString())
            val targeting = AdUtils.instance.getKeywordFrom(city, AdUtils.ADType.INFEED)
            val adPlacement = SASAdPlacement(
                AdUtils.IDS.SITE,
                AdUtils.IDS.HOMEPAGE,
                AdUtils.IDS.FORMAT.INFEED.id,
                targeting
            )

            // set a refresh interval of 60 seconds for automatic refresh
            bannerView.refreshInterval = 60
            // Results arrive through the listener set in init, which does the resizing.
            bannerView.loadAd(adPlacement)
        }
    }
}

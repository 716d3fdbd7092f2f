/*
 * Shows the mountain bulletin for one massif. The companion factory packs the MountainIdUtils
 * object, region, department and massif name into the intent. afterInit sets the title from the
 * massif name and subscribes to view-model events. Each onResume asks the view model for a file
 * named from the massif id. A BraPlusAvailable event then either shows an error text for an empty
 * list or loads the first bulletin through an embedded document viewer in the WebView. onTag
 * reports a screen view named after the lowercased massif, with region and department as chapters.
 */
package fr.ixsadex.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.activity.base.ABaseActionBarActivity
import fr.ixsadex.bean.BraPlus
import fr.ixsadex.bean.Massif
import fr.ixsadex.util.MountainIdUtils

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.OptionsItem
import org.androidannotations.annotations.ViewById
import org.codehaus.plexus.util.StringUtils

@EActivity(R.layout.bulletin_montagne_bra_top)
open class MountainBulletinActivity : ABaseActionBarActivity() {

    @ViewById(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @ViewById(R.id.bulletin_montagne_tv_failure)
    lateinit var mFailureText: TextView

    private lateinit var viewModel: MountainBulletinViewModel
    private lateinit var massifName : String

    @AfterViews
    fun afterInit() {
        initToolBar(mToolbar)
        // A missing massif extra becomes an empty string, so the title and the error text still
        // get a value.
        massifName = intent.getStringExtra("bulletin_montagne_massif") ?: ""
        // Gives the banner the same level-2 value, 6, that onTag sets on the screen view.
        mBannerFragment.setLevel2(6)
        title = massifName
        // ViewModelProvider returns the same view model across configuration changes. The observer
        // is bound to this activity's lifecycle, so events are delivered only while the activity
        // is started.
        viewModel = ViewModelProvider(this).get(MountainBulletinViewModel::class.java)
        viewModel.event.observe(this) { mountainBulletinViewModel ->
            if (mountainBulletinViewModel is MountainBulletinViewModel.MountainEvent.BraPlusAvailable) {
                handleBraPlus(mountainBulletinViewModel.bulletins)
            }
        }
    }

    /**
     * Runs on every resume, so coming back to the screen requests the bulletin again. It relies on
     * viewModel, which afterInit assigns when the views are bound, before the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        // mountainId "AB" gives "BRA_AB.pdf".
        val fileName = String.format("BRA_%s.pdf", mountainId)
        viewModel.start(fileName)
    }

    private fun handleBraPlus(bulletins: List<BraPlus>) {
        if (bulletins.isEmpty()) {
            val webview = findViewById<WebView>(R.id.bulletin_montagne_bra_webview)
            // INVISIBLE hides the page but keeps its space in the layout, while the failure text
            // shows the massif name.
            webview.visibility = View.INVISIBLE
            mFailureText.text =  getString(R.string.bra_error, massifName)
            mFailureText.visibility = View.VISIBLE
        } else {
            mFailureText.visibility = View.GONE
            val webview = findViewById<WebView>(R.id.bulletin_montagne_bra_webview)
            webview.visibility = View.VISIBLE
            webview.settings.builtInZoomControls = true
            webview.settings.displayZoomControls = false
            // The client keeps navigation inside the WebView. JavaScript and DOM storage are
            // enabled for the embedded viewer page.
            webview.webViewClient = InsideWebViewClient()
            webview.settings.javaScriptEnabled = true
            webview.settings.domStorageEnabled = true
            // Only the first bulletin is displayed; any others in the list are ignored.
            val firstOrNull = bulletins.firstOrNull()
            firstOrNull?.let{
                // The bulletin URL is appended as it is, without encoding, as the viewer's url
                // parameter.
                val longUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=${firstOrNull.url}"
                webview.loadUrl(longUrl)
            }
        }
    }

    override fun onTag() {
        // The massif name is lowercased for the screen name, so "Chartreuse" gives
        // "bulletin_montagne_chartreuse".
        val urlDetail = StringUtils.lowerCase(massifName)
        val region = intent.getStringExtra("bulletin_montain_region")
        val departmentName = intent.getStringExtra("bulletin_montagne_departement")
        val screen = if (urlDetail == null) {
            MeteoFranceApplication.getTracker()
                    .Screens()
                    .add("bulletin_montagne")
                    .setLevel2(6)
        } else {
            MeteoFranceApplication.getTracker()
                    .Screens()
                    .add("bulletin_montagne" + "_" + urlDetail)
                    .setLevel2(6)
        }
        // A chapter is set only when its extra was supplied.
        if (region != null) {
            screen.setChapter1(region)
        }
        if (departmentName != null) {
            screen.setChapter2(departmentName)
        }
        screen.sendView()
    }

    /**
     * Recomputed from the intent on each access. The cast throws if the extra is missing or of
     * another type.
     */
    private val mountainId : String
        get() {
            val mountain = intent.getSerializableExtra("montain_id_utils") as MountainIdUtils
            var idMassif = mountain.idMassif
            // Three-character ids lose their last character
            if (idMassif.length == 3) {
                // "12A" becomes "12"; ids of any other length are returned unchanged.
                idMassif = idMassif.substring(0 , idMassif.length - 1)
            }
            return idMassif
        }

    private class InsideWebViewClient : WebViewClient() {
        // Force links and redirects to open in the WebView instead of in a browser
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
        // Reload when the page finished with no content
        override fun onPageFinished(view: WebView, url: String) {
            if (view.contentHeight == 0) {
                view.reload()
            } else {
                super.onPageFinished(view, url)
            }
        }
    }

    @OptionsItem(R.id.action_settings)
    fun actionSettingsSelected() {
        goBackHome()
    }

    override fun goBackHome() {
        val intent = Intent(this@MountainBulletinActivity, MainActivity_::class.java)
        // Uses the same flags as the marine bulletin, so an existing main activity is brought
        // forward rather than duplicated.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    companion object {

        /**
         * The extra keys here must match those read in afterInit, onTag and mountainId. The massif
         * name comes from getmNom.
         */
        fun getIntentBulltinBulletinWhithExtra(activity: Activity, massif: Massif, mountainIdUtils: MountainIdUtils,
                                               adVal: String?, region: String?, department: String?): Intent {
            return Intent(activity, MountainBulletinActivity_::class.java).apply {
                putExtra("montain_id_utils", mountainIdUtils)
                putExtra("bulletin_montain_region", region)
                putExtra("bulletin_montagne_departement", department)
                putExtra("bulletin_montagne_massif", massif.getmNom())
            }
        }
    }

}

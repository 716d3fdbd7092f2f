/*
 * Shows one marine bulletin as a web page inside the activity. The companion factory puts the
 * bulletin id, department, ad key and title into the intent as extras. After the views are bound,
 * afterInit sets up the toolbar and title and loads a page whose URL is built from the id. onTag
 * sends one analytics screen view per instance, built from the ad key and the title. The settings
 * menu item and goBackHome return to the main activity instead of stacking a new one.
 */
package fr.ixsadex.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.StageConfig
import fr.ixsadex.activity.base.ABaseActionBarActivity
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.toMeteoTag

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.OptionsItem
import org.androidannotations.annotations.ViewById

@EActivity(R.layout.bulletin_marine_bra_top)
open class MarineBulletinActivity : ABaseActionBarActivity() {
    @ViewById(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @ViewById(R.id.bulletin_marine_tv_failure)
    lateinit var mFailureText: TextView

    @ViewById(R.id.pb_content_loading)
    lateinit var loading: View
    /**
     * Guards onTag so the screen view is sent at most once for each activity instance; afterInit
     * resets it when the views are bound.
     */
    private var isTagged = false
    @AfterViews
    internal fun afterInit() {
        isTagged = false
        initToolBar(mToolbar)
        setTitle(intent.getStringExtra("bulletin_marine_title"))
        loadData()
    }

    override fun onTag() {
        if (!isTagged) {
            isTagged = true
            // The screen name is "mer_<adKey>_<title>", with both parts converted by toMeteoTag. A
            // missing extra stays null, and StringBuilder appends it as the text "null".
            val adKey = intent.getStringExtra("bulletin_ad_key_extra")?.let { toMeteoTag(it) }
            val marineTitle = intent.getStringExtra("bulletin_marine_title")?.let { toMeteoTag(it) }
            val screenName = StringBuilder()
                    .append("mer")
                    .append("_")
                    .append(adKey)
                    .append("_")
                    .append(marineTitle)
            MFLog.d("bulletin tag : $screenName")
            val screen = MeteoFranceApplication.getTracker()
                    .Screens()
                    .add(screenName.toString())
                    .setLevel2(7)
            // Chapter 1 carries the same converted ad key that is used in the screen name.
            screen.setChapter1(adKey)
            screen.sendView()
        }
    }

    private fun loadData() {
        mFailureText.visibility = View.GONE
        val url = intent.getStringExtra("bulletin_id_code_extra")
        // The id extra is appended after "files/" in the base URL, so id "X1" gives WSFT_BASE_URL
        // + "files/X1". An absent extra is inserted as "null".
        val longContent = StageConfig.WSFT_BASE_URL + "files/$url"
        val webview = findViewById<WebView>(R.id.bulletin_marine_bra_webview)
        webview.visibility = View.VISIBLE
        // Pinch zoom is turned on while the on-screen zoom buttons stay hidden.
        webview.settings.builtInZoomControls = true
        webview.settings.displayZoomControls = false
        webview.loadUrl(longContent)
    }

    @SuppressLint("NonConstantResourceId")
    @OptionsItem(R.id.action_settings)
    internal fun actionSettingsSelected() {
        goBackHome()
    }

    override fun goBackHome() {
        val intent = Intent(this@MarineBulletinActivity, MainActivity_::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a main activity already in the task and finishes the
        // activities above it, rather than creating a second copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    companion object {
        /**
         * Only the id, ad key and title extras are read back by this activity: in loadData, onTag
         * and afterInit.
         */
        fun getIntentBulltinBulletinWhithExtra(activity: Activity, idBulletin: String?, deptCode: String?, adKey: String, title: String): Intent {
            return Intent(activity, MarineBulletinActivity_::class.java).apply {
                putExtra("bulletin_id_code_extra", idBulletin)
                putExtra("bulletin_dept_extra", deptCode)
                putExtra("bulletin_ad_key_extra", adKey)
                putExtra("bulletin_marine_title", title)
            }
        }
    }
}

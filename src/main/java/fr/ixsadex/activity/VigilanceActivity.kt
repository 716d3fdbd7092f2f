/*
 * Displays a web page, such as the vigilance map, in a WebView whose URL comes from the "url_page"
 * extra set by the companion's intent builder. AndroidAnnotations binds the views and then calls
 * afterInit, which sets up the toolbar and loads the page. Back moves through the WebView history
 * before it leaves the activity.
 */
package fr.ixsadex.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import fr.ixsadex.R
import fr.ixsadex.activity.base.ABaseActionBarActivity
import fr.ixsadex.util.VideoEnabledWebView
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById

@EActivity(R.layout.activity_vigilance)
open class VigilanceActivity : ABaseActionBarActivity() {

    @ViewById(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @ViewById(R.id.failure_text)
    lateinit var mFailureText: TextView

    override fun onTag() {
    }

    @AfterViews
    fun afterInit() {
        initToolBar(mToolbar)
        loadData()
    }

    /**
     * Chargement de la webview avec l'url de la page de la carte de la vigilance
     */
    open fun loadData() {
        val videoWebView = findViewById<VideoEnabledWebView>(R.id.vigilance_webview)
        videoWebView.visibility = View.VISIBLE
        videoWebView.settings.builtInZoomControls = true
        videoWebView.settings.displayZoomControls = false
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        videoWebView.webViewClient = WebViewClient()

        videoWebView.settings.javaScriptEnabled = true
        videoWebView.settings.domStorageEnabled = true
        // The extra is required, because a missing one returns null and the cast to a non-null
        // String then fails.
        val url_page: String = intent.getSerializableExtra("url_page") as String
        videoWebView.loadUrl(url_page)
    }

    open fun actionSettingsSelected() {
        goBackHome()
    }

    // LifeCircle
    override fun onBackPressed() {
        // While the page has history, Back steps back one page; only at the first page does it
        // close the activity.
        if (this.findViewById<VideoEnabledWebView>(R.id.vigilance_webview).canGoBack())
            this.findViewById<VideoEnabledWebView>(R.id.vigilance_webview).goBack()
        else
            super.onBackPressed()
    }

    // Others
    override fun goBackHome() {
        val intent = Intent(this, MainActivity_::class.java)
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity and closes the
        // activities above it, rather than opening a second one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        this.startActivity(intent)
    }

    companion object {
        /**
         * Creer l'intent de la page webview pour la carte de vigilance
         */
        fun getIntentVigilancePageWhithExtra(activity: Activity, url_page: String): Intent {
            // This targets the generated VigilanceActivity_ class, which performs the view binding
            // and the @AfterViews call.
            val result = Intent(activity, VigilanceActivity_::class.java)
            result.putExtra("url_page", url_page)
            return result
        }
    }
}

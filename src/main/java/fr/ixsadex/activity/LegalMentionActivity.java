/*
 * Shows the privacy policy page in a WebView under the activity's toolbar and title, and reports
 * the screen view to the tracker in onTag. The bottom menu layout is hidden on both tablet and
 * phone configurations.
 */
package fr.ixsadex.activity;

import org.androidannotations.annotations.EActivity;
import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;

@SuppressLint("Registered")
@EActivity(R.layout.activity_legal_mention)
public class LegalMentionActivity extends ABaseActionBarActivity {

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.legalmention)
    WebView mLegalMentionWebView;

    @AfterViews
    void afterInit() {


        // The toolbar is set up only when the layout provides one.
        if (mToolbar != null) {
            initToolBar(mToolbar);
        }

        if (getResources().getBoolean(R.bool.is_tablet)) {
            LinearLayout bottomMenuLayout = findViewById(R.id.linear_bottom_menu);
            bottomMenuLayout.setVisibility(View.GONE);
        } else {
            LinearLayout bottomMenuLayout = findViewById(R.id.linear_bottom_menu);
            bottomMenuLayout.setVisibility(View.GONE);
        }

        setTitle(R.string.mention_label);

        mLegalMentionWebView.loadUrl("https://www.weather.example/application-politique-de-confidentialite");
        // The dark primary color fills the view wherever the loaded page draws no background of
        // its own.
        mLegalMentionWebView.setBackgroundColor(getResources().getColor(R.color.color_primary_dark));

    }

    @Override
    protected void onTag() {

        MeteoFranceApplication.getTracker()
                .Screens()
                .add("informations_legales")
                .setLevel2(12)
                .sendView();
    }
}

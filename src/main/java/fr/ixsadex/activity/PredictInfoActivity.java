/*
 * Shows the general prediction info text from PredictManager's mock page data, reusing the
 * activity_predict_cpt layout of PredictCptActivity. afterInit sets its own title, hides the
 * layout's button and loads the data. getData renders getInfo() as HTML when it is present.
 * PredictCptActivity opens this screen through getPredictInfoStartIntent.
 */
package fr.ixsadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.bean.PredictPagesBean;
import fr.ixsadex.manager.PredictManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_predict_cpt)
public class PredictInfoActivity extends ABaseActionBarActivity {

    @ViewById
    Toolbar mToolbar;

    /**
     * Comes from the shared layout and is hidden in afterInit.
     */
    @ViewById
    Button predictCptBtn;

    /**
     * Hidden in loadData; nothing here makes it visible again.
     */
    @ViewById
    TextView mFailureText;

    @ViewById
    TextView predictCptText;


    //////////////////////////////////////////////////////////////
    //---------------------- Intents --------------------------//
    ////////////////////////////////////////////////////////////

    public static Intent getPredictInfoStartIntent(final Activity context) {
        // Targets the generated PredictInfoActivity_ subclass so the annotation framework injects
        // views and runs afterInit.
        return new Intent(context, PredictInfoActivity_.class);
    }

    //////////////////////////////////////////////////////////////
    //--------------------- Lifecycle  ------------------------//
    ///////////////////////////////////////////////////////////

    @AfterViews
    void afterInit() {

        if (mToolbar != null) {
            initToolBar(mToolbar);
        }

        setTitle(R.string.predict_info_title);
        // The button belongs to the shared layout and has no role on this screen.
        predictCptBtn.setVisibility(View.GONE);
        loadData();
    }

    //////////////////////////////////////////////////////////////
    //--------------------- Data logic  -----------------------//
    ////////////////////////////////////////////////////////////

    public void loadData() {
        mFailureText.setVisibility(View.GONE);
        getData();
    }

    void actionSettingsSelected() {
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and finishes the screens
        // above it.
        final Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void getData() {
        final PredictPagesBean predictPagesBean = new PredictManager().getMockPredictInfo();

        // When the info is null, the text view keeps its layout content.
        if (predictPagesBean.getInfo() != null) {
            fillCptText(predictPagesBean.getInfo());
        }
    }

    public void fillCptText(String text) {
        // Html.fromHtml turns the markup into styled text.
        predictCptText.setText(Html.fromHtml(text));
    }

    /**
     * Left empty, so this screen sends no screen-view event.
     */
    @Override
    protected void onTag() {
    }
}

/*
 * Shows an HTML text for the level in the "cpt_level" intent extra, taken from PredictManager's
 * mock page data, and links to PredictInfoActivity. afterInit picks the title from the level and
 * loads the data. getData looks up page 4 of the pages map, then the entry for the level; any
 * missing step leaves the text unchanged. onTag sends nothing.
 */
package fr.ixsadex.activity;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.bean.PredictPagesBean;
import fr.ixsadex.manager.PredictManager;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_predict_cpt)
public class PredictCptActivity extends ABaseActionBarActivity {

    @ViewById
    Toolbar mToolbar;

    @ViewById
    Button predictCptBtn;

    @ViewById
    TextView mFailureText;

    @ViewById
    TextView predictCptText;


    //////////////////////////////////////////////////////////////
    //--------------------- Lifecycle  ------------------------//
    ///////////////////////////////////////////////////////////

    @AfterViews
    void afterInit() {

        if (mToolbar != null) {
            initToolBar(mToolbar);
        }

        // A missing extra defaults to 0.
        int cptLevel = getIntent().getIntExtra("cpt_level", 0);

        // Only level 3 gets its own title; any other value, including the default 0, uses the
        // level 2 title.
        if (cptLevel == 3) {
            setTitle(R.string.predict_cpt_level_3);
        } else {
            setTitle(R.string.predict_cpt_level_2);
        }

        loadData();
    }

    ////////////////////////////////////////////////////////////

    @Click
    public void moreInfoClicked(){
        // Opens the general prediction info screen.
        startActivity(PredictInfoActivity.getPredictInfoStartIntent(this));
    }

    //////////////////////////////////////////////////////////////
    //--------------------- Data logic  -----------------------//
    ////////////////////////////////////////////////////////////

    public void loadData() {
        mFailureText.setVisibility(View.GONE);
        // The level is read again from the intent rather than passed from afterInit.
        getData(getIntent().getIntExtra("cpt_level", 0));
    }

    public void getData(int cptLevel) {

        // The data is built locally with no callback, so mFailureText is only ever hidden here.
        final PredictPagesBean predictPagesBean = new PredictManager().getMockPredictInfo();
        HashMap<Integer, String> info = null;
        String str = null;

        if (predictPagesBean.getPages() != null) {

            // Key 4 selects one page, whose map is keyed by level; for example, level 3 reads
            // getPages().get(4).get(3).
            info=  predictPagesBean.getPages().get(4);

            if(info != null){
                str =  info.get(cptLevel);

                if(str != null){
                    fillCptText(str);
                }
            }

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

/*
 * Top level of the marine screens: lists marine bulletins loaded through SeaForecastManager and
 * routes a tap to the matching type list. The list starts with an empty adapter in afterInit.
 * loadData then either fills it from the callback's success handler or shows a retry text from its
 * error handler.
 */
package fr.ixsadex.activity;

import org.androidannotations.annotations.EActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.MarineAdapter;
import fr.ixsadex.bean.BulletinMarine;
import fr.ixsadex.manager.SeaForecastManager;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_marine_weather)
public class MarineWeatherActivity extends ABaseActionBarActivity {

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.marin)
    ListView mMarineListView;

    @ViewById(R.id.error_load_marin)
    TextView mFailureText;

    MarineAdapter mMarineAdapter;

    @AfterViews
    void afterInit() {


        if (mToolbar != null) {
            initToolBar(mToolbar);
        }

        setTitle(R.string.marin_label);

        mMarineAdapter = new MarineAdapter(new ArrayList<BulletinMarine>(), this);

        mMarineListView.setAdapter(mMarineAdapter);

        loadData();
    }

    @ItemClick(R.id.marin)
    void marinClick(BulletinMarine bulletinMarine) {


        // Plain bulletin types win when a zone has both kinds; a zone with neither opens nothing.
        if (bulletinMarine.getTypeBulletins() != null && bulletinMarine.getTypeBulletins().size() > 0) {
            // The zone label is passed as the title, which MarineTypeActivity turns into its ad
            // key.
            startActivity(MarineTypeActivity.getIntentBulltinMarineWhithExtra(this, bulletinMarine,
                    bulletinMarine.getLabel()));
        } else if (bulletinMarine.getTypeBulletinSpeciaux() != null && bulletinMarine.getTypeBulletinSpeciaux().size() > 0) {
            startActivity(MarineTypeSpecialActivity.getIntentBulltinMarineWhithExtra(this, bulletinMarine));
        }


    }

    public void loadData() {
        SeaForecastManager seaForecastManager = new SeaForecastManager();
        seaForecastManager.getSeaReports(result -> {
            result.success(list -> {
                updateUi(list);
                return null;
            });
            result.error(error ->{
                onDataFailed();
                return null;
            });
            return null;
        });
    }

    public void updateUi(List<BulletinMarine> list) {
        mFailureText.setVisibility(View.GONE);
        // The adapter normally exists from afterInit; it is rebuilt here only if it is still null.
        if (mMarineAdapter != null) {
            mMarineAdapter.setList(list);
            mMarineAdapter.notifyDataSetChanged();
        } else {
            mMarineAdapter = new MarineAdapter(list, this);
            mMarineListView.setAdapter(mMarineAdapter);
        }
    }

    public void onDataFailed() {
        mFailureText.setVisibility(View.VISIBLE);
        // The failure text stays visible until a later load succeeds, since only updateUi hides
        // it; each tap starts a new load.
        mFailureText.setOnClickListener(v -> {
            loadData();
        });
    }

    @Override
    protected void onTag() {
        MeteoFranceApplication.getTracker()
                .Screens()
                .add("liste_zones_marines")
                .setLevel2(7)
                .sendView();
    }
}

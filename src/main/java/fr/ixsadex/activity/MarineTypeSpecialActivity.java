/*
 * Second level of the marine drill-down, for zones whose bulletin has special types rather than
 * plain ones. It lists the bulletin's TypeBulletinSpeciaux. On a tap, it passes the chosen item's
 * getNomBulletinMarines list and label to MarineTypeActivity through its list factory, where they
 * become the types shown and the title. The screen tag is derived from the bulletin's label.
 */
package fr.ixsadex.activity;

import org.androidannotations.annotations.EActivity;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.MarineTypeSpecialAdapter;
import fr.ixsadex.bean.BulletinMarine;
import fr.ixsadex.bean.TypeBulletin;
import fr.ixsadex.bean.TypeBulletinSpeciaux;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.util.StringUtilsKt;

import java.util.ArrayList;

import timber.log.Timber;

@EActivity(R.layout.activity_marine_type)
public class MarineTypeSpecialActivity extends ABaseActionBarActivity {

    @Extra("extra_bulletin_marin")
    BulletinMarine mBulletinMarine;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.marintype)
    ListView mMarineTypeListView;

    MarineTypeSpecialAdapter mMarineAdapter;

    public static Intent getIntentBulltinMarineWhithExtra(Activity activity,
                                                          BulletinMarine bulletinMarine) {
        Intent intent = new Intent(activity, MarineTypeSpecialActivity_.class);
        intent.putExtra("extra_bulletin_marin", bulletinMarine);
        return intent;
    }

    @AfterViews
    void afterInit() {


        if (mToolbar != null) {
            initToolBar(mToolbar);
        }

        // The bulletin comes from the intent extra; without it, the adapter gets an empty list and
        // no title is set.
        mBulletinMarine = ((BulletinMarine) getIntent().getSerializableExtra("extra_bulletin_marin"));

        if (mBulletinMarine != null) {
            setTitle(mBulletinMarine.getLabel());
            mMarineAdapter = new MarineTypeSpecialAdapter(new ArrayList<TypeBulletinSpeciaux>(mBulletinMarine.getTypeBulletinSpeciaux()), this);
        } else {
            mMarineAdapter = new MarineTypeSpecialAdapter(new ArrayList<TypeBulletinSpeciaux>(), this);
        }

        mMarineTypeListView.setAdapter(mMarineAdapter);

        mMarineTypeListView.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) -> {
            // The item is looked up through the adapter by the tapped position.
            TypeBulletinSpeciaux code = mMarineAdapter.getItem(i);
            Timber.d("type bulletin null" + (code == null));
            Timber.d("type bulletin " + code.getNomBulletinMarines().size());
            // The names are copied into an ArrayList because that factory takes an ArrayList of
            // TypeBulletin.
            startActivity(MarineTypeActivity.getIntentBulltinMarineWhithExtra(
                    MarineTypeSpecialActivity.this,
                    new ArrayList<TypeBulletin>(code.getNomBulletinMarines()),
                    code.getLabel()));
        });

    }

    void actionSettingsSelected() {
        goBackHome();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing main activity and finishes the activities above
     * it.
     */
    protected void goBackHome() {
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private String getAdKey() {
        // Reads mBulletinMarine's label, so this and onTag need the bulletin extra to be present.
        return StringUtilsKt.toMeteoTag(mBulletinMarine.getLabel());
    }

    @Override
    protected void onTag() {
        // A label converting to abc gives the tag liste_zones_abc; unlike MarineTypeActivity, no
        // chapter is set.
        String screenTag = "liste_zones_" + getAdKey();
        MFLog.d("marine tag : " + screenTag);
        MeteoFranceApplication.getTracker()
                .Screens()
                .add(screenTag)
                .setLevel2(7)
                .sendView();
    }
}

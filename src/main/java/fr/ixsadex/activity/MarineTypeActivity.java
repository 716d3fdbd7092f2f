/*
 * Lists the bulletin types of a marine zone and opens the chosen bulletin. Callers build the
 * intent with one of the two factories. One passes a whole BulletinMarine, whose own types and
 * label are used; the other passes a ready list of types plus a title. afterInit picks the source
 * in that order and falls back to an empty list. The title extra doubles as the ad key, which
 * feeds both the bulletin intent and the screen tag.
 */
package fr.ixsadex.activity;

import org.androidannotations.annotations.EActivity;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.MarineTypeAdapter;
import fr.ixsadex.bean.BulletinMarine;
import fr.ixsadex.bean.TypeBulletin;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.util.StringUtilsKt;

import java.util.ArrayList;

import org.codehaus.plexus.util.StringUtils;

@EActivity(R.layout.activity_marine_type)
public class MarineTypeActivity extends ABaseActionBarActivity {

    @Extra("extra_bulletin_marin")
    BulletinMarine mBulletinMarine;

    @Extra("extra_bulletin_marin_list")
    ArrayList<TypeBulletin> mBulletinMarineList;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.marintype)
    ListView mMarineTypeListView;

    MarineTypeAdapter mMarineAdapter;

    public static Intent getIntentBulltinMarineWhithExtra(Activity activity,
                                                          BulletinMarine bulletinMarine, String adKey) {
        Intent intent = new Intent(activity, MarineTypeActivity_.class);
        intent.putExtra("extra_bulletin_marin", bulletinMarine);
        // This title extra is what getAdKey later converts into the tracking and ad key.
        intent.putExtra("extra_bulletin_marin_title", adKey);
        return intent;
    }

    public static Intent getIntentBulltinMarineWhithExtra(Activity activity,
                                                          ArrayList<TypeBulletin> bulletinMarineList, String adKey) {
        Intent intent = new Intent(activity, MarineTypeActivity_.class);
        intent.putExtra("extra_bulletin_marin_list", bulletinMarineList);
        intent.putExtra("extra_bulletin_marin_title", adKey);
        return intent;
    }

    @AfterViews
    void afterInit() {


        if (mToolbar != null) {
            initToolBar(mToolbar);
        }

        // The fields are assigned from the intent's serializable extras; the unchecked cast
        // assumes the list extra holds TypeBulletin items.
        mBulletinMarine = ((BulletinMarine) getIntent().getSerializableExtra("extra_bulletin_marin"));
        mBulletinMarineList = ((ArrayList<TypeBulletin>) getIntent().getSerializableExtra("extra_bulletin_marin_list"));
        String title = getIntent().getStringExtra("extra_bulletin_marin_title");

        // A bulletin takes precedence over a list; with neither, the adapter gets an empty list,
        // so the list view always has an adapter.
        if (mBulletinMarine != null) {
            setTitle(mBulletinMarine.getLabel());
            // Copies the bulletin's types into a new ArrayList for the adapter.
            mMarineAdapter = new MarineTypeAdapter(new ArrayList<TypeBulletin>(mBulletinMarine.getTypeBulletins()), this);
        } else if (mBulletinMarineList != null) {
            setTitle(title);
            mMarineAdapter = new MarineTypeAdapter(mBulletinMarineList, this);
        } else {
            mMarineAdapter = new MarineTypeAdapter(new ArrayList<TypeBulletin>(), this);
        }

        mMarineTypeListView.setAdapter(mMarineAdapter);
    }

    void actionSettingsSelected() {
        goBackHome();
    }

    @ItemClick(R.id.marintype)
    void marinClick(TypeBulletin code) {
        StringUtils.lowerCase((mBulletinMarine != null) ? mBulletinMarine.getLabel() : null);

        MFLog.d("code of " + code.getLabel() + " = " + code.getCodePage());
        // The clicked type's page code selects the bulletin, and its label and the ad key are
        // passed along with it.
        startActivity(MarineBulletinActivity.Companion.getIntentBulltinBulletinWhithExtra(this, code.getCodePage(), null, getAdKey(), code.getLabel()));

    }

    private String getAdKey() {
        // Returns the title extra converted by toMeteoTag; with the bulletin factory, that title
        // is whatever adKey the caller passed.
        return StringUtilsKt.toMeteoTag(getIntent().getStringExtra("extra_bulletin_marin_title"));
    }

    protected void goBackHome() {
        Intent intent = new Intent(this, MainActivity_.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front and finishes the
        // activities above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onTag() {
        // A key of xyz gives the screen tag liste_zones_xyz; the same key is also sent as chapter
        // 1.
        String screenTag = "liste_zones_" + getAdKey();
        MFLog.d("marine tag : " + screenTag);
        MeteoFranceApplication.getTracker()
                .Screens()
                .add(screenTag)
                .setLevel2(7)
                .setChapter1(getAdKey())
                .sendView();
    }

}

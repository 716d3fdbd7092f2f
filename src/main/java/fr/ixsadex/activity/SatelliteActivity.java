/*
 * Shows an animated satellite image sequence for the city the user last viewed, using the same
 * player view and flow as the radar screen. onCreate recovers the saved play state from the
 * "play_status" key. afterInit gives the player that state, the URL chosen by getURLSat and map
 * settings built from the city. Orientation callbacks from the player rewrite the toolbar text,
 * and fade animations toggle the toolbar's visibility when they finish.
 */
package fr.ixsadex.activity;

import org.androidannotations.annotations.EActivity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.util.GeoServicesRequest;
import fr.ixsadex.util.LastCityViewHelper;
import fr.ixsadex.util.MFDateUtils;
import fr.ixsadex.util.MapSettings;
import fr.ixsadex.view.NewMultipleImagePlayerView;

import java.util.Date;
import java.util.TimeZone;

@EActivity(R.layout.activity_satellite)
public class SatelliteActivity extends ABaseActionBarActivity implements NewMultipleImagePlayerView.OnNewMultipleViewOrientionChangeListener, NewMultipleImagePlayerView.OnNewMultipleViewShowHideChangeListener {

    /**
     * Injected from the layout; it receives its URL and settings in afterInit and calls
     * isLandscape or isPortrait when its orientation changes.
     */
    @ViewById
    NewMultipleImagePlayerView mMulitplePlaySatellite;

    @AnimationRes
    android.view.animation.Animation alphaIn;

    @AnimationRes
    android.view.animation.Animation alphaOut;

    @Nullable
    @ViewById
    TextView mFailureText;

    @ViewById
    Toolbar mToolbar;
    /**
     * Play state restored in onCreate and handed to the player in afterInit; set to UNKNOWN when
     * nothing was saved.
     */
    private NewMultipleImagePlayerView.PLAY_STATE currentState;

    public SatelliteActivity() {
        super(true);
    }

    @Override
    protected void onTag() {
        // Sends a "satellite" screen view to the application tracker.
        MeteoFranceApplication.getTracker().Screens().add("satellite").setLevel2(9).sendView();
    }

    /**
     * Called once the annotated views and animations are bound; onCreate has run before it, so
     * currentState is already restored.
     */
    @AfterViews
    void afterInit() {


        // The fade-in shows the toolbar only when it finishes; the fade-out below hides it with
        // INVISIBLE, keeping the space it occupies.
        alphaIn.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {

            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                mToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {

            }
        });
        alphaOut.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {

            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                mToolbar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {

            }
        });
        if(mToolbar != null){
            initToolBar(mToolbar);
        }
        // Landscape starts with an empty title because isLandscape writes the image date into it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTitle("");
        } else {
            setTitle(R.string.satellite);
        }
        mMulitplePlaySatellite.setOrientionChangeListener(this);
        mMulitplePlaySatellite.setShowHideChangeListener(this);
        // A state saved before recreation is reapplied so the player resumes as the user left it,
        // playing or paused.
        if(currentState != null){

            mMulitplePlaySatellite.setPlayStatus(currentState);
        }
        else {
            mMulitplePlaySatellite.setPlayStatus(NewMultipleImagePlayerView.PLAY_STATE.UNKNOWN);
        }

        // If no city was viewed yet, setModel is skipped and the player shows nothing to load.
        Ville viewedCity = LastCityViewHelper.INSTANCE.getLastCityViewed(MeteoFranceApplication.getContext());
        if (viewedCity != null) {
            mMulitplePlaySatellite.setModel(getURLSat(viewedCity),
                    MapSettings.Companion.getMapSettingsFrom(viewedCity, false));
        }
    }

    /**
     * Maps the city to a satellite URL: "france" gives FRANCE_SATELLITE; "domtom" cities are
     * matched on department number, with every unmatched case, including unknown types, falling
     * back to France.
     */
    private String getURLSat(Ville viewedCity) {

        if (viewedCity.getType().equals("france")) {
            return GeoServicesRequest.Companion.getURL(GeoServicesRequest.FRANCE_SATELLITE);
        } else if (viewedCity.getType().equals("domtom")) {

            // Overseas territories are told apart by their department number
            switch (viewedCity.getNumDept()) {
                case "971":
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.GUADELOUPE_SATELLITE);

                case "973":
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.GUYANE_SATELLITE);
                case "972":
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.MARTINIQUE_SATELLITE);
                case "974":
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.REUNION_SATELLITE);
                case "976":
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.MAYOTTE_SATELLITE);
                // "975" selects the Saint-Pierre-et-Miquelon feed; the label spans two lines but
                // is an ordinary case.
                case "975"
                        :
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.SAINT_PIERRE_MIQUELON_SATELLITE);
                // "977" has no statement of its own and falls through, so both "977" and "978"
                // return ILES_NORD_SATELLITE.
                case "977":
                case "978":
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.ILES_NORD_SATELLITE);
                default:
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.FRANCE_SATELLITE);

            }

        } else {
            return GeoServicesRequest.Companion.getURL(GeoServicesRequest.FRANCE_SATELLITE);
        }
    }

    /**
     * Player callback for landscape: colours the toolbar for the player and shows the image's full
     * date as title and its hour as subtitle in the supplied time zone.
     */
    @Override
    public void isLandscape(Date date, TimeZone tmz) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.player_Landscape));
            setTitle(MFDateUtils.formatAndCapitaliseDateAllDate(date, tmz));
            mToolbar.setSubtitle(MFDateUtils.formatDateHour(date, tmz));
        }
    }

    /**
     * Returns to the portrait title and removes the hour subtitle written in landscape.
     */
    @Override
    public void isPortrait() {
        setTitle(R.string.satellite);
        mToolbar.setSubtitle("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated activity has a bundle; the value under "play_status" is the PLAY_STATE
        // stored by onSaveInstanceState.
        if(savedInstanceState != null){
            currentState = (NewMultipleImagePlayerView.PLAY_STATE) savedInstanceState.get("play_status");
        }
        if(currentState == null) {
            currentState = NewMultipleImagePlayerView.PLAY_STATE.UNKNOWN;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores what the player reports now, so changes the user made while on screen are kept
        // across recreation.
        outState.putSerializable("play_status",mMulitplePlaySatellite.getPlayStatus());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause on to the player view so its work stops along with the activity.
        mMulitplePlaySatellite.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume on so the player continues when the activity is visible again.
        mMulitplePlaySatellite.onResume();
    }


}

/*
 * Shows an animated radar image sequence for the city the user last viewed, inside an injected
 * player view. onCreate restores the play state that onSaveInstanceState stored under
 * "play_status". afterInit then passes that state to the player, along with a URL chosen by
 * getURLRadar and map settings built from the same city. The player calls back into isLandscape
 * and isPortrait, which rewrite the toolbar title and subtitle. The two fade animations show or
 * hide the toolbar when they end.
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

@EActivity(R.layout.activity_radar)
public class RadarActivity extends ABaseActionBarActivity implements NewMultipleImagePlayerView.OnNewMultipleViewOrientionChangeListener, NewMultipleImagePlayerView.OnNewMultipleViewShowHideChangeListener {

    /**
     * Injected by id from the layout; afterInit gives it its URL and map settings, and it reports
     * orientation changes back through isLandscape and isPortrait.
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
     * Play state carried across recreation; onCreate falls back to UNKNOWN, so it is not null once
     * creation has run.
     */
    private NewMultipleImagePlayerView.PLAY_STATE currentState;

    public RadarActivity() {
        super(true);
    }

    /**
     * Records a screen view named "radar_pluie" with the application tracker.
     */
    @Override
    protected void onTag() {
        MeteoFranceApplication.getTracker().Screens().add("radar_pluie").setLevel2(8).sendView();
    }

    /**
     * Runs after the annotated views are bound, so the toolbar and player can be used here; the
     * generated activity calls it after onCreate has restored currentState.
     */
    @AfterViews
    void afterInit() {


        // When the fade-in ends the toolbar is made visible; the fade-out below sets it INVISIBLE,
        // which keeps its layout space so the player does not shift.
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
        // In landscape the title is left empty here because isLandscape fills it with the date of
        // the shown image.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTitle("");
        } else {
            setTitle(R.string.radar);
        }
        mMulitplePlaySatellite.setOrientionChangeListener(this);
        mMulitplePlaySatellite.setShowHideChangeListener(this);
        if(currentState != null){

            mMulitplePlaySatellite.setPlayStatus(currentState);
        }
        else {
            mMulitplePlaySatellite.setPlayStatus(NewMultipleImagePlayerView.PLAY_STATE.UNKNOWN);
        }

        // With no last viewed city the player never receives a model, so no radar URL is
        // requested.
        Ville viewedCity = LastCityViewHelper.INSTANCE.getLastCityViewed(MeteoFranceApplication.getContext());
        if (viewedCity != null) {
            mMulitplePlaySatellite.setModel(getURLRadar(viewedCity),
                    MapSettings.Companion.getMapSettingsFrom(viewedCity, true));

        }



    }

    /**
     * Chooses the radar URL from the city type and, for "domtom" cities, the department number;
     * for example "972" yields MARTINIQUE_RADAR, while "976" or any other unlisted number, and any
     * type other than "france" or "domtom", falls back to FRANCE_RADAR.
     */
    private String getURLRadar(Ville viewedCity) {
        if (viewedCity.getType().equals("france")) {
            return GeoServicesRequest.Companion.getURL(GeoServicesRequest.FRANCE_RADAR);
        } else if (viewedCity.getType().equals("domtom")) {

            // Overseas departments are told apart by their department number
            switch (viewedCity.getNumDept()) {
                case "971":
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.GUADELOUPE_RADAR);

                case "973":
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.GUYANE_RADAR);
                case "972":
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.MARTINIQUE_RADAR);
                case "974":
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.REUNION_RADAR);
                default:
                    return GeoServicesRequest.Companion.getURL(GeoServicesRequest.FRANCE_RADAR);
            }
        } else {
            return GeoServicesRequest.Companion.getURL(GeoServicesRequest.FRANCE_RADAR);
        }
    }

    /**
     * Called by the player for landscape: the toolbar gets the landscape colour, the title shows
     * the full date and the subtitle the hour, both formatted in the time zone given.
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
     * Puts back the plain radar title and clears the hour subtitle set in landscape.
     */
    @Override
    public void isPortrait() {
        setTitle(R.string.radar);
        mToolbar.setSubtitle("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the value written by onSaveInstanceState under the same "play_status" key; the
        // cast holds because only a PLAY_STATE is stored there.
        if(savedInstanceState != null){
            currentState = (NewMultipleImagePlayerView.PLAY_STATE) savedInstanceState.get("play_status");
        }
        if(currentState == null) {
            currentState = NewMultipleImagePlayerView.PLAY_STATE.UNKNOWN;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the player's live state rather than the field, so a play or pause chosen after
        // creation survives rotation.
        outState.putSerializable("play_status",mMulitplePlaySatellite.getPlayStatus());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the player view in step with the activity lifecycle so it can suspend its work
        // while the screen is not shown.
        mMulitplePlaySatellite.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause so the player picks up again when the activity returns to the
        // foreground.
        mMulitplePlaySatellite.onResume();
    }


}

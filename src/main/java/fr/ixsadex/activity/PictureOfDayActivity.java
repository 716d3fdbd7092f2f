/*
 * Shows the image of the day and its commentary. The data comes through ImageOfTheDayManager, and
 * Picasso draws the image into a zoomable TouchImageView. In landscape, the toolbar and commentary
 * fade out five seconds after setup or after a touch handled by pictureTouched. In portrait they
 * stay shown. The fades use alphaOut and alphaIn, whose end listeners set the final visibility. A
 * Handler posts the hideBar runnable for the delayed hide, and showToolBar cancels any pending
 * one. On load failure a failure text appears, and tapping it repeats the request.
 */
package fr.ixsadex.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.bean.ImageJour;
import fr.ixsadex.manager.ImageOfTheDayManager;
import fr.ixsadex.util.Result;
import fr.ixsadex.view.TouchImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

import timber.log.Timber;

/**
 * Affiches un touchImageview permettant de zoom et naviguer dans une image ainsi qu'un commentaire.<br>
 */

@SuppressLint("Registered")
@EActivity(R.layout.picture_day_activity)
public class PictureOfDayActivity extends ABaseActionBarActivity {

    /**
     * Log tag used with Timber when the request fails.
     */
    private static final String TAG = "PictureOfDayActivity";

    /**
     * Created lazily by hideToolBarInMs; showToolBar only cancels callbacks once it exists.
     */
    private Handler handler;

    @ViewById
    Toolbar mToolbar;

    @ViewById
    TouchImageView mPictureDay;

    /**
     * Hidden when Picasso finishes loading; set visible again on a load error.
     */
    @ViewById(R.id.progress)
    View mProgress;

    @ViewById
    TextView mFailureText;

    @ViewById
    TextView mDayCommentary;

    /**
     * Fade-in used when a landscape touch brings the toolbar back; its end listener marks the
     * views VISIBLE.
     */
    @AnimationRes
    Animation alphaIn;
    @AnimationRes
    Animation alphaOut;

    public PictureOfDayActivity() {
        super(true);
    }

    @AfterViews
    void afterInit() {

        // A view animation only changes drawing, so these listeners set the real visibility once
        // each fade ends.
        alphaIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mToolbar.setVisibility(View.VISIBLE);

                // The GONE check leaves an absent commentary alone, so it only toggles between
                // VISIBLE and INVISIBLE.
                if (mDayCommentary != null && mDayCommentary.getVisibility() != View.GONE) {
                    mDayCommentary.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        alphaOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the layout space, and it is the state
                // showToolBar checks before showing again.
                mToolbar.setVisibility(View.INVISIBLE);

                if (mDayCommentary != null && mDayCommentary.getVisibility() != View.GONE) {
                    mDayCommentary.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // The animation listeners are set above, before initOrientation can schedule a hide.
        if (mToolbar != null) {
            initToolBar(mToolbar);
        }

        setTitle(R.string.day_piture_label);

        // The failure text starts hidden and only appears through onDatafail.
        mFailureText.setVisibility(View.GONE);

        callPictureDay();

        // Applies the current orientation, so the initial toolbar state matches it.
        initOrientation(getResources().getConfiguration());
    }


    /**
     * Apelée afin de tagger chaque {@link android.app.Activity}
     */
    @Override
    protected void onTag() {
        MeteoFranceApplication.getTracker().Screens().add("image_du_jour")
                .setLevel2(10)
                .sendView();
    }



    private void initOrientation(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape, this schedules the hide and gives the toolbar the landscape colour; in
        // portrait, it shows the toolbar at once without animation.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                hideToolBarInMs();
                mToolbar.setBackgroundColor(getResources().getColor(R.color.player_Landscape));
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                showToolBar(null);
        }
    }

    private void hideToolBarInMs() {
        if (handler == null) {
            handler = new Handler();
        }
        // Runs hideBar 5000 ms later; a Handler built with no argument posts to the looper of the
        // thread that created it.
        handler.postDelayed(hideBar, 5000);
    }

    /**
     * Starts the fade-out on the toolbar and, when present, the commentary; alphaOut's listener
     * then marks them INVISIBLE.
     */
    private Runnable hideBar = new Runnable() {
        @Override
        public void run() {

            mToolbar.startAnimation(alphaOut);
            if (mDayCommentary != null && mDayCommentary.getVisibility() != View.GONE) {
                mDayCommentary.startAnimation(alphaOut);
            }

        }
    };

    private void showToolBar(Animation anim) {

        if (handler != null) {
            // Cancels a pending hide, so a shown toolbar is not faded out by an older timer.
            handler.removeCallbacks(hideBar);
        }

        // Acts only on a hidden toolbar; for example, at portrait start the toolbar is already
        // visible, so only the cancel above has an effect.
        if (mToolbar.getVisibility() == View.INVISIBLE) {

            // A null animation shows the views immediately; otherwise they fade in and the alphaIn
            // listener makes them VISIBLE.
            if (anim == null) {
                mToolbar.setVisibility(View.VISIBLE);
                if (mDayCommentary != null && mDayCommentary.getVisibility() != View.GONE) {
                    mDayCommentary.setVisibility(View.VISIBLE);
                }
            } else {
                mToolbar.startAnimation(anim);
                if (mDayCommentary != null && mDayCommentary.getVisibility() != View.GONE) {
                    mDayCommentary.startAnimation(anim);
                }
            }
        }
    }

    public void pictureTouched() {

        // In landscape, this brings the bars back with a fade and re-arms the five-second hide; in
        // portrait it does nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showToolBar(alphaIn);
            hideToolBarInMs();
        }

    }

    public void callPictureDay() {

        new ImageOfTheDayManager().getImageOfTheDay(new Function1<Result<ImageJour, Throwable>, Unit>() {
            @Override
            public Unit invoke(Result<ImageJour, Throwable> res) {

                // The success handler receives the ImageJour, and the error handler shows the
                // retry text and logs.
                res.success(new Function1<ImageJour, Unit>() {
                    @Override
                    public Unit invoke(ImageJour jour) {
                        initPicture(jour);

                        return null;
                    }
                }).error( new Function1<Throwable, Unit>() {
                    @Override
                    public Unit invoke(Throwable throwable) {
                        onDatafail();

                        Timber.tag(TAG).e("Image du jour on failure ");

                        return null;
                    }
                });
                return null;
            }
        });
    }


    public void onDatafail() {

        mFailureText.setVisibility(View.VISIBLE);

        // Each failure sets a listener that repeats the request.
        mFailureText.setOnClickListener(v -> callPictureDay());
    }

    public void initPicture(final ImageJour jour) {

        // Hides a failure text left over from an earlier attempt.
        mFailureText.setVisibility(View.GONE);

        // Picasso loads the HD image asynchronously, and mPictureCallback reports the result.
        Picasso.get()
                .load(jour.getImageHD())
                .into(mPictureDay, mPictureCallback);


        // On ajoute un commentaire à l'image
        if (mDayCommentary != null) {
            // The commentary is only set when its view exists in the layout.
            mDayCommentary.setText(jour.getCommentaire());
        }

    }

    /**
     * Keeps the progress view in step with the Picasso load.
     */
    private Callback mPictureCallback = new Callback() {
        @Override
        public void onSuccess() {
            mProgress.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e) {
            mProgress.setVisibility(View.VISIBLE);
        }
    };

}

/*
 * Drives the screen where the user builds and sends a crowdsourced weather observation. The user
 * drags phenomenon cards from a grid into a horizontal container, or picks extra phenomena and
 * free text in a dialog, and can add a comment and a camera photo. On send, the code checks
 * location permission and the Google location client, then gets a position (the last known one, or
 * a single fresh update). It builds an encrypted token and posts the observation. On success it
 * updates a stored score and shows a thanks dialog, which resets the form. Drag state is shared
 * across listeners through the isExited, dropped and dragStarted flags, and a paused send waits
 * for a location through mSendingObsPaused.
 */
package fr.ixsadex.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import fr.ixsadex.R;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.activity.crowdsourcing.ObservationTabbedActivity;
import fr.ixsadex.adapter.OtherPhenomenaAdapter;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.enums.CityType;
import fr.ixsadex.bean.enums.ObservablePhenomena;
import fr.ixsadex.bean.enums.ObservationAchievements;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.manager.DataManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.model.crowdsourcing.Observation;
import fr.ixsadex.model.crowdsourcing.ObservationResponse;
import fr.ixsadex.rest.crowdsourcing.CrowdSourcingRestClient;
import fr.ixsadex.rest.model.DetailResponse;
import fr.ixsadex.util.CypherEncrypt;
import fr.ixsadex.util.LastCityViewHelper;
import fr.ixsadex.util.MFDialog;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.util.PluralsUtils;
import fr.ixsadex.util.ViewUtils;
import fr.ixsadex.view.Animation.ImageViewColoringAnimator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@SuppressWarnings("deprecation")
@EFragment(R.layout.layout_fragment_newobs)
public class ObservationFragment extends Fragment {

    /**
     * Request code passed to startActivityForResult for the camera intent; onActivityResult acts
     * only on results carrying this code.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Label of the ClipData built on touch; the dragged item's text is the phenomenon id, which
     * animateDrop parses back.
     */
    private static final CharSequence POSITION = "position";

    /**
     * The twelve grid cards in layout order; the first ones are filled from
     * ObservablePhenomena.getPhenomenasForList(0), and index 11 is reused as the "other phenomena"
     * button.
     */
    @ViewsById({R.id.phenomena_1, R.id.phenomena_2, R.id.phenomena_3, R.id.phenomena_4, R.id.phenomena_5, R.id.phenomena_6,
            R.id.phenomena_7, R.id.phenomena_8, R.id.phenomena_9, R.id.phenomena_10,
            R.id.phenomena_11, R.id.phenomena_12})
    List<LinearLayout> mObservationViews;
    @ViewById(R.id._rootLayout)
    LinearLayout mRootLayout;
    /**
     * The first child of this scroll view is the LinearLayout that receives a card for each
     * dropped or selected phenomenon, and cancel and the other-phenomena dialog empty it.
     */
    @ViewById(R.id.drag_and_drop_container)
    HorizontalScrollView contenairDragAndDrop;
    /**
     * Shows either the "drop here" text or the "another phenomenon" text; changeDropHereLabel and
     * the container listener compare its text with those string resources to decide what to do.
     */
    @ViewById(R.id.textDropHere)
    TextView mTextDropHere;
    @ViewById(R.id.relativeLayout)
    RelativeLayout mRelativeLayout;
    @ViewById(R.id.cancel)
    ImageView mCancel;
    @ViewById(R.id.commentIcon)
    ImageView mCommentIcon;
    @ViewById(R.id.helpIcon)
    ImageView mHelpIcon;
    @ViewById(R.id.photoIV)
    ImageView photoIV;
    @ViewById(R.id.sendButton)
    ImageView mSendButton;
    @ViewById(R.id.bottomLayout)
    LinearLayout mBottomLayout;

    /**
     * Phenomena dropped into the container. The TreeSet keeps them sorted and removes duplicates,
     * and sendObs merges their ids with those of the other set.
     */
    private SortedSet<ObservablePhenomena> mSelectedPhenomenas = new TreeSet<>();
    /**
     * Phenomena checked in the "other" dialog; it is replaced as a whole by the adapter's set each
     * time that dialog is confirmed.
     */
    private SortedSet<ObservablePhenomena> mOtherSelectedPhenomenas = new TreeSet<>();
    /**
     * Free text typed in the "other" dialog; when non-null an extra "other" card is drawn first in
     * the container.
     */
    private String mOtherPhenomena;
    private String mComments;
    private LayoutInflater mLayoutInflater;
    /**
     * Host activity cast in onAttach and cleared in onDetach, so the network callbacks test it for
     * null before showing dialogs.
     */
    private ObservationTabbedActivity mObservationActivity;
    /**
     * Created in onAttach; sendObs shows it and each send path dismisses it on completion or
     * failure.
     */
    private ProgressDialog progress;
    /**
     * Set when a drag leaves the root layout; while true the container listener ignores every drag
     * event until the next touch resets it.
     */
    private boolean isExited = false;
    /**
     * Cleared when a drag starts and set on any drop; initWatchdogDrop uses it to restore a card
     * that was released without a drop.
     */
    private boolean dropped;
    /**
     * Cleared on each touch and set by the first drag event the root listener sees; initWatchdog
     * restores the card if it is still false after 100 ms.
     */
    private boolean dragStarted;
    /**
     * Filled asynchronously in afterInit; sendObs reads its insee and pp codes and sends nulls if
     * it is still unset.
     */
    private Ville mCity; //city where obs is send from, for instance : Paris
    /**
     * True while a send waits for a fresh location; the location callback resends and the 3 s
     * timeout in getLocationOnce shows a GPS warning if it is still set.
     */
    private boolean mSendingObsPaused;
    /**
     * Temporary JPEG the camera writes into; it is replaced for each new picture and deleted in
     * onDestroy.
     */
    private File observationImageFile;
    /**
     * Base64 of the prepared photo sent with the observation; cancel clears it so the next
     * observation goes without a picture.
     */
    private String observationImageBase64;

    //region public methods
    @AfterViews
    void afterInit() {

        // The grid cards get their touch listeners before the drag listeners below are set up, so
        // a drag can start as soon as the views are shown.
        initViewGridAndDragAndDrop();

        // Listener shared by the root layout and all its descendants outside the drop container;
        // it restores the dragged card and the grid when a drag ends outside the container.
        View.OnDragListener rootDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Any drag event counts as proof that the drag started, which stops initWatchdog
                // from restoring the card.
                dragStarted = true;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        // A drop anywhere outside the container still counts as a drop, so the
                        // card is shown again in the grid instead of vanishing.
                        dropped = true;
                        //display drag and drop icon
                        if (event.getLocalState() != null)
                            ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                        viewsToForeground();
                        break;
                }
                // Only an exit reported by the root layout itself (the drag left the whole screen
                // area) sets isExited, which then mutes the container listener for the rest of
                // this drag.
                if (event.getAction() == DragEvent.ACTION_DRAG_EXITED &&
                        v.getId() == mRootLayout.getId()) {
                    //display drag and drop icon
                    if (event.getLocalState() != null)
                        ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                    viewsToForeground();
                    isExited = true;
                }
                // Only on API 24 does a drag end also schedule initWatchdogDrop, which shows the
                // card again 100 ms later if no drop was recorded.
                if (event.getAction() == DragEvent.ACTION_DRAG_ENDED && Build.VERSION.SDK_INT == 24) {
                    View localState = (View) event.getLocalState();
                    initWatchdogDrop(localState);
                }
                return true;
            }
        };

        // The root gets the listener first, then setListenerOnChilds spreads it to every nested
        // child, because drag events go only to the view under the pointer.
        mRootLayout.setOnDragListener(rootDragListener);
        setListenerOnChilds(mRootLayout, rootDragListener);

        // Set after setListenerOnChilds, so if the container lies under the root, this listener
        // replaces the shared one there; reversing the order would make drops in the container
        // behave like drops outside it.
        contenairDragAndDrop.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // After the drag has left the root layout (isExited), the container shows no
                // highlight and accepts no drop.
                if (!isExited) {
                    // The container's first child is the row that receives the new card and whose
                    // width animateDrop measures.
                    LinearLayout firstChild = (LinearLayout) ((ViewGroup) v).getChildAt(0);
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Background levels act as highlight states: 0 idle, 1 a drag is in
                            // progress, 2 the pointer is over the container.
                            contenairDragAndDrop.getBackground().setLevel(1);
                            // The pulsing animation runs only while the label still shows the
                            // initial "drop here" text, not after it changed to "another
                            // phenomenon".
                            if (mTextDropHere.getVisibility() == View.VISIBLE
                                    && mObservationActivity.getString(R.string.textDropHere).equals(mTextDropHere.getText().toString())) {
                                mTextDropHere.startAnimation(AnimationUtils.loadAnimation(mObservationActivity,
                                        R.anim.drop_here_infinite));
                            }
                            break;
                        case DragEvent.ACTION_DRAG_ENTERED:
                            contenairDragAndDrop.getBackground().setLevel(2);
                            break;
                        case DragEvent.ACTION_DRAG_EXITED:
                            contenairDragAndDrop.getBackground().setLevel(1);
                            break;
                        // A drop in the container adds the phenomenon, plays the flight animation,
                        // brings the grid back and reveals the comment, photo and send icons.
                        case DragEvent.ACTION_DROP:
                            dropped = true;
                            mTextDropHere.clearAnimation();
                            contenairDragAndDrop.getBackground().setLevel(0);
                            mTextDropHere.clearAnimation();
                            animateDrop(event, firstChild);
                            viewsToForeground();
                            showBottomIcons();
                            break;
                        // Highlighting is cleared one second later so the user can see whether the
                        // drop succeeded.
                        case DragEvent.ACTION_DRAG_ENDED:
                            /*
                             * we wait before turning off drop highlighting : we want to let user
                             * see their drop success (or failure)
                             */
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    mTextDropHere.clearAnimation();
                                    contenairDragAndDrop.getBackground().setLevel(0);
                                }
                            }, 1000);
                            break;
                    }
                }
                return true;
            }
        });


        String lastViewCityIndicatif = LastCityViewHelper.getLastViewCityIndicatif(getActivity());
        // Loads the data of the last viewed city through the manager for its stored city type,
        // only to keep its city bean for the insee and pp codes sent with the observation.
        DataManager.getDataManagerPerCityType(CityType.getByName(LastCityViewHelper.getLastViewCityType(mObservationActivity)))
                .getDatas(mObservationActivity, DatabaseHelper.getHelper(mObservationActivity), new IDatabaseResponse<DetailResponse>() {
            @Override
            public void onSuccess(DetailResponse response, Object... args) {
                // Both callbacks keep the city when the response carries a forecast, so a failure
                // that still returns data (for example cached data) still fills mCity.
                if (response != null && response.getFullPrevision() != null) {
                    mCity = response.getFullPrevision().getVille();
                }
            }

            @Override
            public void onFailure(DetailResponse response, Object... args) {
                if (response != null && response.getFullPrevision() != null) {
                    mCity = response.getFullPrevision().getVille();
                }
                MFLog.w("couldn't retreive city");
            }
        }, lastViewCityIndicatif, false);

        //prompt for review after 10 uses of observation in same/different app instance
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mObservationActivity);
        // Counts visits to this screen across app runs; -1 is a sentinel meaning the review prompt
        // was already shown.
        int numCrowdSourcingUse = prefs.getInt("observation_number_use", 0);
        // Once the counter holds -1 it is neither incremented nor checked again, so the prompt
        // appears at most once.
        if (numCrowdSourcingUse != -1) {
            numCrowdSourcingUse++;
            prefs.edit().putInt("observation_number_use", numCrowdSourcingUse).apply();
            // Example: on the 10th visit the counter becomes 10, 10 % 10 == 0, the rating views
            // are shown and the counter is set to -1.
            if (numCrowdSourcingUse % 10 == 0) {
                promptDialogForReview();
                prefs.edit().putInt("observation_number_use", -1).apply();
            }
        }
    }

    /**
     * watchdog restoring the dragged icon if no drag event was received shortly after starting the drag
     *
     * @param v view to make appear
     */
    //region drag and drop
    private void initWatchdog(final View v) {
        // Runs on the main looper 100 ms after the drag call; if no drag event arrived by then,
        // the hidden card and the faded grid are restored so they do not stay invisible.
        new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!dragStarted) {
                    viewsToForeground();
                    v.setVisibility(View.VISIBLE);
                }
            }
        }, 100);
    }

    /**
     * runnable to be called for watchdog after item dropped in sublayout, that catches items
     * and doesn't notify ACTION_END if dropping item in other non-root layouts.
     *
     * @param v view to make appear
     */
    private void initWatchdogDrop(final View v) {
        // On API 24 a drop on some inner layouts may not be reported as a drop; 100 ms after the
        // drag ends, the card is shown again if dropped is still false.
        new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!dropped && v != null) {
                    viewsToForeground();
                    v.setVisibility(View.VISIBLE);
                }
            }
        }, 100);
    }
    //endregion

    /**
     * initialise helper cards informing user on phenomenas they can observe
     */
    private void initViewGridAndDragAndDrop() {
        // The list must have no more than twelve entries, since each index i addresses
        // mObservationViews.get(i); card 11 is relabelled after the loop as the "other" button.
        List<ObservablePhenomena> listPhenomenas = ObservablePhenomena.getPhenomenasForList(0);
        for (int i = 0; i < listPhenomenas.size(); i++) {
            final ImageView observationImageView = (ImageView) mObservationViews.get(i).findViewById(R.id.picto);
            observationImageView.setImageDrawable(ContextCompat.getDrawable(MeteoFranceApplication.getContext(),
                    listPhenomenas.get(i).getRes()));
            ((TextView) mObservationViews.get(i).findViewById(R.id.legend)).setText(listPhenomenas.get(i).getDisplayName());
            // The id is captured per card so the touch listener can put it into the ClipData that
            // the drop handler parses.
            final int phenomenaId = listPhenomenas.get(i).getId();

            mObservationViews.get(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch event clears dragStarted, so the watchdog judges each drag on
                    // its own.
                    dragStarted = false;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        // The dragged data carries only the phenomenon id as text; the card view
                        // itself goes as local state so listeners can hide, show or animate it.
                        ClipData data = ClipData.newPlainText(POSITION, String.valueOf(phenomenaId));
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(observationImageView);
                        // startDragAndDrop exists from API 24 and replaces startDrag; both
                        // branches then arm the watchdog and reset isExited and dropped for the
                        // new drag.
                        if (Build.VERSION.SDK_INT >= 24) {
                            v.startDragAndDrop(data, shadowBuilder, v, 0);
                            initWatchdog(v);
                            isExited = false;
                            dropped = false;
                        } else {
                            v.startDrag(data, shadowBuilder, v, 0);
                            initWatchdog(v);
                            isExited = false;
                            dropped = false;
                        }
                        //hide drag and drop icons
                        v.setVisibility(View.INVISIBLE);
                        // Fades out the other visible cards; the dragged one is already invisible
                        // and is skipped.
                        viewsToBackground();
                        // Returning false on ACTION_DOWN leaves the event unconsumed once the drag
                        // has started.
                        return false;
                    }
                    return true;
                }
            });
        }
        // Card index 11 becomes the "other" entry: plus icon, "other" legend, and a click that
        // opens the selection dialog.
        View otherPhenomena = mObservationViews.get(11);
        ImageView pictoImage = (ImageView) otherPhenomena.findViewById(R.id.picto);
        pictoImage.setImageDrawable(ContextCompat.getDrawable(MeteoFranceApplication.getContext(), R.drawable.ico_plus));
        ((TextView) otherPhenomena.findViewById(R.id.legend)).setText(R.string.phenomena_other);

        otherPhenomena.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MFLog.i("other clicked");
                askForOtherPhenomena();
            }
        });
    }
    //endregion

    //region onclick actions
    @Click(R.id.photoIV)
    public void clickPhoto() {
        MFLog.i("photo clicked");
        askPictureForObs();
    }

    /**
     * Callback qui envoie l'observation au serveur
     */
    @Click(R.id.sendButton)
    public void sendObs() {
        // The send tap is logged through the tracker before any check, so it is counted even when
        // permission or location stops the send.
        MeteoFranceApplication.getTracker().Gestures().add("envoi_obs").setLevel2(15).sendTouch();
        // Shows the progress dialog only if it is not already up, since this method is also called
        // again from the location callback.
        if (!progress.isShowing()) {
            progress.show();
            progress.setContentView(R.layout.progressdialog_layout);
        }
        // Proceeds when either fine or coarse location is granted; with neither, it requests both
        // with request code 50 and dismisses the progress, with no send.
        if (ActivityCompat.checkSelfPermission(mObservationActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mObservationActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            MFLog.w("User didn't accepted geoloc yet, ask for it");
            ActivityCompat.requestPermissions(mObservationActivity,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}
                    , 50);
            progress.dismiss();
        } else {
            MFLog.v("sendObs");
            // The Google API client comes from the host activity; its state selects one of three
            // paths: connecting, connected, or neither.
            final GoogleApiClient GAC = mObservationActivity.getGoogleApiClient();

            // While connecting, the send is marked paused and a one-shot connection callback asks
            // for a fresh location, which resends through the location listener.
            if (GAC.isConnecting()) {
                MFLog.w("mGoogleApiClient not connected yet");
                mSendingObsPaused = true;
                GAC.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        MFLog.d("onConnected");
                        getLocationOnce();
                        // The callback unregisters itself after the first connection so later
                        // reconnections do not trigger new location requests.
                        GAC.unregisterConnectionCallbacks(this);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        MFLog.w("connection suspended");
                        progress.dismiss();
                    }
                });
            } else if (GAC.isConnected()) {

                // Uses the fused provider's last known position; null means no cached fix, so a
                // single fresh update is requested and the send resumes from its callback.
                Location location = LocationServices.FusedLocationApi.getLastLocation(GAC);
                if (location == null) {
                    MFLog.w("lastLocation null");
                    mSendingObsPaused = true;
                    getLocationOnce();
                } else {

                    MFLog.d("last location : " + location.getLatitude() + " " + location.getLongitude());
                    Double lat = location.getLatitude();
                    Double lon = location.getLongitude();
                    // Both city codes stay null when mCity was never loaded, and the observation
                    // is then sent without them.
                    String insee = null;
                    String pp = null;
                    if (mCity != null) {
                        insee = mCity.getInsee();
                        pp = mCity.getPp();
                    }
                    // Ids from both sets are merged into one sorted set, so a phenomenon that is
                    // both dropped and checked in the dialog is sent once.
                    SortedSet<Integer> sortedSet = new TreeSet<>();

                    for (ObservablePhenomena phenom : mSelectedPhenomenas) {
                        sortedSet.add(phenom.getId());
                    }
                    for (ObservablePhenomena phenom : mOtherSelectedPhenomenas) {
                        sortedSet.add(phenom.getId());
                    }

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mObservationActivity);
                    // The stored A/B testing user type is sent as is and may be null.
                    String type = sharedPreferences.getString("a_b_testing_user_type", null);
                    // Reads the is_blinking extra of the activity's launch intent, false when
                    // absent.
                    boolean isBlinking = getActivity().getIntent().getBooleanExtra("is_blinking", false);
                    // Computed before posting, so the score and the thanks dialog reflect whether
                    // this was the first observation of the day when the send started.
                    final boolean isFirstObsOfDay = Observation.isFirsObservationOfTheDay();
                    int tokenIncrement = sharedPreferences.getInt("crowdsourcing_token_increment", 0);
                    // The counter is zero-padded to at least two digits: 7 gives "07", 123 gives
                    // "123".
                    String token = String.format(Locale.FRANCE, "%02d", tokenIncrement);
                    try {
                        // The plain id joins the cipher's pattern constant, the padded counter and
                        // the device UUID; its encrypted form becomes the token sent to the
                        // server.
                        String tmpObsId = CypherEncrypt.SECRET_PATTERN + token + Observation.getUUID(mObservationActivity);
                        CypherEncrypt cypherEncrypt = new CypherEncrypt();
                        token = cypherEncrypt.encrypt(tmpObsId);
                        // Comments and the free-text phenomenon may be null; the photo field is
                        // null when no picture was taken or the last one was cleared.
                        Observation observation = new Observation(token, insee, pp, type, mComments, mOtherPhenomena,
                                new ArrayList<>(sortedSet), lat, lon, isBlinking, observationImageBase64);
                        MFLog.d("send observation : " + observation.toCSV());

                        // The response callbacks may run after the fragment is detached, hence the
                        // null checks on the activity before showing any dialog.
                        CrowdSourcingRestClient.postObservation(observation,
                                new CrowdSourcingRestClient.CrowdSourcingResponse<ObservationResponse>() {
                                    @Override
                                    public void onSuccess(ObservationResponse result) {
                                        // Records the server's id with the current time so the
                                        // user's own observations can be recognised later.
                                        addObsIdToOwnedList(result.obsId);
                                        // getScore adds 10 points only when this was the first
                                        // observation of the day, then the dialog shows the
                                        // resulting score.
                                        int score = getScore(isFirstObsOfDay);
                                        if (mObservationActivity != null) {
                                            showThanksDialog(isFirstObsOfDay, score);
                                        }
                                        progress.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String status) {
                                        MFLog.e("onFailure " + status);
                                        if (mObservationActivity != null) {
                                            mObservationActivity.showErrodDialog(R.string.erreurServeur);
                                        }
                                        progress.dismiss();
                                    }
                                });
                    } catch (Exception e) {
                        // Any failure while encrypting or building the observation only logs and
                        // hides the progress; nothing is posted.
                        MFLog.e(e.getMessage());
                        progress.dismiss();
                    }

                    // The counter grows after each send attempt that reached this branch, whether
                    // or not encryption succeeded, so the next token uses a new number.
                    sharedPreferences.edit().putInt("crowdsourcing_token_increment", ++tokenIncrement).apply();
                }
            } else {
                // A client that is neither connected nor connecting ends the send silently apart
                // from the log and closing the progress.
                MFLog.w("mGoogleApiClient not connected");
                progress.dismiss();
            }
        }
    }

    /**
     * callback to cancel obs in progress, clearing all user obs data.
     */
    @Click(R.id.cancel)
    void cancelClicked() {
        // Resets the whole draft: container cards, label text, both phenomenon sets, free text,
        // comment, photo data and icon colour.
        MFLog.i("cancelClicked");
        ((LinearLayout) contenairDragAndDrop.getChildAt(0)).removeAllViews();
        // Restoring the original text makes the container listener pulse the label again and makes
        // changeDropHereLabel restart from its first state.
        mTextDropHere.setText(getString(R.string.textDropHere));
        mSelectedPhenomenas.clear();
        mOtherSelectedPhenomenas.clear();
        mOtherPhenomena = null;
        mComments = null;
        // Cards dropped earlier stay invisible in the grid and their legends were hidden by
        // animateDrop; both are shown again here.
        for(View v : mObservationViews) {
            v.setVisibility(View.VISIBLE);
            v.findViewById(R.id.legend).setVisibility(View.VISIBLE);
        }
        // Hiding the bottom bar lets showBottomIcons play its slide-in again after the next drop.
        mBottomLayout.setVisibility(View.GONE);
        // The temp photo file is kept and only the encoded data is cleared, so the next send has
        // no picture unless a new one is taken.
        observationImageBase64 = null;
        changePhotoIconColor(R.color.back_black_transparency);
    }

    /**
     * comments icon cliked
     */
    @Click(R.id.commentIcon)
    void commentsCliked() {
        MFLog.v("commentsCliked");
        // The dialog is prefilled with the current comment; the comment is stored only when OK is
        // pressed, so cancel keeps the old one.
        final View commentView = mLayoutInflater.inflate(R.layout.dialog_comments_layout, null);
        ((EditText) commentView.findViewById(R.id.dialog_edittext_comment)).setText(mComments);
        MFDialog.createCustomViewDialog(mObservationActivity, R.string.title_dialog_comments, commentView
                , R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mComments = ((EditText) commentView.findViewById(R.id.dialog_edittext_comment)).getText().toString();
                    }
                }, null, true);
    }

    /**
     * helps icon cliked
     */
    @Click(R.id.helpIcon)
    void helpIconCliked() {
        MFLog.i("helpIconCliked");
        View messageView = mLayoutInflater.inflate(R.layout.help_dialog_layout, null);
        // The help dialog's "rate" link closes it and opens the activity's rating views, the same
        // ones the review prompt uses.
        final AlertDialog dialog = MFDialog.createCustomViewDialog(mObservationActivity, null, messageView
                , R.string.close, null, null, null, true, null);
        ((TextView) messageView.findViewById(R.id.rate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                mObservationActivity.setUpRatingViews();
            }
        });
    }

    //endregion

    //region camera
    /**
     * launch image intent after clicking photo
     */
    private void askPictureForObs() {
        // Without camera permission it only asks for it with request code 100; this method does
        // not launch the camera in that case.
        if (ContextCompat.checkSelfPermission(mObservationActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent();
        } else {
            ActivityCompat.requestPermissions(mObservationActivity, new String[]{Manifest.permission.CAMERA}, 100);
        }
    }

    /**
     * Launches the camera only when an app can handle the capture intent, with the output pointing
     * to a new temp file.
     */
    public void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mObservationActivity.getPackageManager()) != null) {
            try {
                // On IOException the failure is only logged; the intent is still sent if
                // observationImageFile holds a file from an earlier picture.
                createImageFile();
            } catch (IOException ex) {
                MFLog.e("dispatchTakePictureIntent: couldn't create file for picture" +
                        ex.getMessage());
            }
            if (observationImageFile != null) {
                // The camera writes the full-size image to this URI; the result intent carries no
                // bitmap for this code to read.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri());
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }

        }
    }

    /**
     * Deletes the previous temp file, then creates a new uniquely named JPEG in the app's external
     * pictures directory.
     */
    private void createImageFile() throws IOException {
        if (observationImageFile != null) observationImageFile.delete();
        observationImageFile = File.createTempFile("JPEG_observation_", ".jpg",
                mObservationActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Retrieve photo and update the color of the icon
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MFLog.d("onActivityResult: requestCode " + requestCode);
        // Only a photo result with RESULT_OK is handled; a cancelled capture leaves any earlier
        // base64 data in place.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    onPictureTaken();
                }

        }
    }

    /**
     * when photo is taken, change the color of the icon to green and prepare base 64
     * to be sent
     */
    public void onPictureTaken() {
        MFLog.d("onPictureTaken: picture taken");
        // Encoding runs before the icon turns green; if decoding fails the icon still turns green
        // but no new data is set.
        preparePictureToBeSent();
        changePhotoIconColor(R.color.green);
    }

    /**
     * get observation picture, decode it according to limit width and height,
     * rotate it according to exif information if needed, and convert it to base64
     */
    private void preparePictureToBeSent() {
        // Decoding happens at reduced size first, then orientation is corrected, then the bitmap
        // is encoded as JPEG at quality 100 into base64.
        Bitmap bmp = decodeAndResizeObservationPicture();
        if (bmp != null) {
            bmp = correctOrientationPicture(bmp);
            observationImageBase64 = ViewUtils.bitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 100);
        }
    }

    /**
     * After being decoded and resized resize picture to match needed orientation
     * by rotating it if necessary
     *
     * @param bmp bitmap to be oriented
     * @return oriented bitmap
     */
    private Bitmap correctOrientationPicture(@NonNull Bitmap bmp) {
        Bitmap rotatedBitmap = null;
        try {
            // Orientation is read from the EXIF data of the file on disk, since the decoded bitmap
            // keeps no metadata.
            ExifInterface exif = new ExifInterface(observationImageFile.getAbsolutePath());
            // 0 is the default when the tag is missing, and is passed to ViewUtils.rotateBitmap
            // like any other value.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            rotatedBitmap = ViewUtils.rotateBitmap(bmp, orientation, false);
        } catch (IOException e) {
            MFLog.e("correctOrientationPicture: couldn't correct orientation picture"
                    + e.getMessage());
        }
        // Returns null when the EXIF data could not be read.
        return rotatedBitmap;
    }

    /**
     * decode observationImageFile in a downsized bitmap, keeping it at least
     * 1280 x 720 if possible
     * @return downsized bitmap
     */
    private Bitmap decodeAndResizeObservationPicture() {
        final String path = observationImageFile.getAbsolutePath();
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmpFaktoryOptions = new BitmapFactory.Options();
        // A first decode pass with inJustDecodeBounds reads only the width and height into the
        // options without allocating pixels.
        bmpFaktoryOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, bmpFaktoryOptions);

        int photoWidth = bmpFaktoryOptions.outWidth;
        int photoHeight = bmpFaktoryOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoWidth / 1280,
                photoHeight / 720);

        // Decode the image file into a Bitmap sized to fill the view
        bmpFaktoryOptions.inJustDecodeBounds = false;
        // Integer division picks the smaller ratio: 4000x3000 gives min(3, 4) = 3, which the
        // decoder rounds down to a power of two, 2, giving 2000x1500. A 1000x600 photo gives 0,
        // which the decoder treats as 1 (no downsampling).
        bmpFaktoryOptions.inSampleSize = scaleFactor;
        // inPurgeable is deprecated and ignored on recent Android versions.
        bmpFaktoryOptions.inPurgeable = true;

        // Second pass decodes the real pixels with the sample size; returns null if the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(path, bmpFaktoryOptions);

    }

    /**
     * Change the color of the icon
     *
     * @param resId color of the icon to be changed
     */
    private void changePhotoIconColor(int resId) {
        // The colour resource is resolved against the activity, then animated onto the photo icon;
        // green marks a taken picture and the dark transparent tone marks none.
        int color = ContextCompat.getColor(mObservationActivity, resId);
        ImageViewColoringAnimator.fromImageViewAndColor(photoIV, color).animate();
    }

    //endregion

    @UiThread
    public void showThanksDialog(boolean isfirstObsOfDay, int score) {
        // Three dialog variants: first observation of the day that reaches a title threshold,
        // first observation without a new title, and a later observation that earns no points.
        if (isfirstObsOfDay && isTitleWon(score)) {
            View messageView = mLayoutInflater.inflate(R.layout.thanks_title_dialog_layout, null);
            ((TextView) messageView.findViewById(R.id.new_title)).setText(getTitleWon(score));
            ((TextView) messageView.findViewById(R.id.score)).setText(String.valueOf(score));
            ((TextView) messageView.findViewById(R.id.xp_left))
                    .setText(PluralsUtils.getQuantityStringZero(getResources(), R.plurals.xp_left, R.string.xp_left_0
                            , getRemainingTitlesNumber(score), getRemainingTitlesNumber(score)));
            // Every variant's OK button opens community tab 1 and then resets the draft through
            // cancelClicked.
            MFDialog.createCustomViewDialogWithoutTitle(mObservationActivity, messageView, R.string.ok, null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mObservationActivity.goToCommunityFragment(1);
                            cancelClicked();
                        }
                    }, null, false, R.style.AlertDialogCustom_Thanks);
        } else {
            View messageView = mLayoutInflater.inflate(R.layout.thanks_dialog_layout, null);
            ((TextView) messageView.findViewById(R.id.title)).setText(getTitleWon(score));
            ((TextView) messageView.findViewById(R.id.score)).setText(String.valueOf(score));
            ((TextView) messageView.findViewById(R.id.xp_left))
                    .setText(PluralsUtils.getQuantityStringZero(getResources(), R.plurals.xp_left, R.string.xp_left_0
                            , getRemainingTitlesNumber(score), getRemainingTitlesNumber(score)));

            // A first observation without a new title hides the "got your XP" line but keeps the
            // progress views.
            if (isfirstObsOfDay) {
                messageView.findViewById(R.id.got_your_xp).setVisibility(View.GONE);
                MFDialog.createCustomViewDialogWithoutTitle(mObservationActivity, messageView, R.string.ok, null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mObservationActivity.goToCommunityFragment(1);
                                cancelClicked();
                            }
                        }, null, false, R.style.AlertDialogCustom_Thanks);
            } else {
                // A later observation earns no points, so the new-title line and the progress view
                // are hidden and the default dialog style is used.
                messageView.findViewById(R.id.get_new_title).setVisibility(View.GONE);
                messageView.findViewById(R.id.progressThanks).setVisibility(View.GONE);
                MFDialog.createCustomViewDialogWithoutTitle(mObservationActivity, messageView, R.string.ok, null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mObservationActivity.goToCommunityFragment(1);
                                cancelClicked();
                            }
                        }, null, false, null);
            }
        }
    }

    //endregion

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be hosted by ObservationTabbedActivity; any other host makes this cast
        // throw.
        mObservationActivity = (ObservationTabbedActivity) context;
        mLayoutInflater = getActivity().getLayoutInflater();
        // The progress dialog is built here, so sendObs relies on onAttach having run first.
        progress = new ProgressDialog(mObservationActivity, R.style.ProgressDialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the pending network callbacks can see that the fragment has left its
        // activity.
        mObservationActivity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the temporary camera file when the fragment is destroyed.
        if(observationImageFile  != null) observationImageFile.delete();
    }
    //endregion

    //region private methods

    //region drag and drop

    /**
     * Make every child of layout a drag listener, skipping the drag and drop container's children.
     * @param root root layout
     * @param listener listener to be applied
     */
    private void setListenerOnChilds(ViewGroup root, View.OnDragListener listener) {
        // Recursively sets the listener on every descendant, but the id test skips all children of
        // the drop container, so only the container's own listener handles events inside it.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getId() != R.id.drag_and_drop_container) {
                View child = root.getChildAt(i);
                child.setOnDragListener(listener);

                if (child instanceof ViewGroup) {
                    setListenerOnChilds((ViewGroup) child, listener);
                }
            }
        }
    }

    /**
     * called after ACTION_DROP event occured
     * the goal is to show dropped phenomena inside container
     *
     * @param event       drop event
     * @param firstChild child view layout of base container
     */
    @SuppressWarnings("deprecation")
    private void animateDrop(DragEvent event, final LinearLayout firstChild) {
        // The local state is the dragged grid card; its legend is hidden so the flying icon shows
        // the picture alone.
        View localView = (View) event.getLocalState();
        //hide legend of dragged view
        localView.findViewById(R.id.legend).setVisibility(View.GONE);

        // Duration in ms of the initial jump to the drop point, short enough to look instant.
        int animationDuration = 10;

        // Global rectangles place the container and the card in one coordinate space so the
        // offsets below can be computed.
        Rect containerRect = new Rect();
        Rect dropedStartRect = new Rect();
        contenairDragAndDrop.getGlobalVisibleRect(containerRect);
        localView.getGlobalVisibleRect(dropedStartRect);

        /*
        CALCULATE WIDTH OF CONTAINER
         */
        float containerWidth = 0;
        // The width is summed only when the row has at least one child; it includes the card just
        // added in this drop, since the addition happens before the animation starts.
        if (firstChild.getChildAt(firstChild.getChildCount() - 1) != null) {
            for (int i = 0; i < firstChild.getChildCount(); i++) {
                containerWidth += firstChild.getChildAt(i).getWidth();
            }
            // Subtracting the row's left padding from the summed widths gives the x position,
            // within the row, where the new card is placed.
            containerWidth -= firstChild.getPaddingLeft();
        }

        /*
        INSTANCITATE ANIMATIONS
         */
        // Fading in and out
        AnimationSet set = new AnimationSet(false);
        // Fill after is off, so the card returns to its grid position and state once the set ends.
        set.setFillBefore(true);
        set.setFillAfter(false);
        AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
        animation2.setDuration(animationDuration);
        animation2.setFillEnabled(false);

        //displacement to match location of mouse
        float deltaX1 = event.getX() + containerRect.left - dropedStartRect.centerX();
        // Example: container left 0, drop at x = 300 in the container, card centre at x = 100 on
        // screen gives a shift of 200 px, moving the card centre under the finger.
        float deltaY1 = event.getY() + containerRect.top - dropedStartRect.centerY();

        Animation animation1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, deltaX1,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, deltaY1);
        animation1.setDuration(animationDuration);
        animation1.setFillEnabled(false);

        //keep visible during animation
        AlphaAnimation animation3 = new AlphaAnimation(1.0f, 1.0f);
        // Holds full opacity from 10 ms to about 1010 ms so the card stays visible during the
        // scale and spin.
        animation3.setStartOffset(animationDuration);
        animation3.setDuration(1000);
        animation2.setFillEnabled(false);

        //scale
        deltaX1 = event.getX() + containerRect.left - dropedStartRect.centerX();
        // Pivots are in the card's own coordinates: half its width plus the shift. Example: width
        // 80 and shift 200 give pivot x = 240, the card's centre after moving. The /2 is integer
        // division.
        float deltaX2 = localView.getWidth() / 2 + deltaX1;
        deltaY1 = event.getY() + containerRect.top - dropedStartRect.centerY();
        float deltaY2 = deltaY1 + localView.getHeight() / 2;

        Animation scaleUp = new ScaleAnimation(1.0f, 2.0f,
                1.0f, 2.0f,
                Animation.ABSOLUTE, deltaX2,
                Animation.ABSOLUTE, deltaY2);
        // Doubles the card's size over 750 ms around its moved centre, at the same time as the
        // rotation.
        scaleUp.setDuration(750);

        //rotation
        deltaX1 = event.getX() + containerRect.left - dropedStartRect.centerX();
        deltaX2 = deltaX1 + localView.getWidth() / 2;
        deltaY1 = event.getY() + containerRect.top - dropedStartRect.centerY();
        deltaY2 = deltaY1 + localView.getHeight() / 2;

        Animation rotation = new RotateAnimation(0, 360,
                Animation.ABSOLUTE, deltaX2,
                Animation.ABSOLUTE, deltaY2);
        rotation.setDuration(750);
        // A bouncing full turn around the same moved centre.
        rotation.setInterpolator(new BounceInterpolator());

        //displaying
        deltaX2 = ViewUtils.convertDpToPixel(mObservationActivity, 40) + containerWidth - event.getX();
        // From the drop point, moves the card 40 dp plus the row width to the right and to the
        // vertical middle of the row.
        deltaY2 = firstChild.getHeight() / 2 - event.getY();

        TranslateAnimation animation4 = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, deltaX2,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, deltaY2);
        // This move and the scale down both start at 1000 ms and last 500 ms, so the whole set
        // runs about 1.5 s.
        animation4.setStartOffset(1000);
        animation4.setDuration(500);

        //scale to fit container
        deltaX1 = event.getX() + containerRect.left - dropedStartRect.centerX();
        // The pivot follows the same offsets as the final move, so the card shrinks toward its
        // target spot in the row.
        deltaX2 = localView.getWidth() / 2 + deltaX1 + containerWidth + localView.getWidth() / 2 - event.getX();
        deltaY1 = event.getY() + containerRect.top - dropedStartRect.centerY();
        deltaY2 = deltaY1 + localView.getHeight() / 2 + firstChild.getHeight() / 2 - event.getY();

        Animation scaleDown = new ScaleAnimation(1.0f, 0.3f,
                1.0f, 0.3f,
                Animation.ABSOLUTE, deltaX2,
                Animation.ABSOLUTE, deltaY2);
        scaleDown.setStartOffset(1000);
        scaleDown.setDuration(500);

        /*
        ADD ANIMATIONS
         */
        set.addAnimation(animation1);
        set.addAnimation(animation2);
        set.addAnimation(animation3);
        set.addAnimation(scaleUp);
        set.addAnimation(rotation);
        set.addAnimation(animation4);
        set.addAnimation(scaleDown);
        // Keeps the animated card above its siblings while it flies over the screen.
        set.setZAdjustment(Animation.ZORDER_TOP);

        /*
        NOTIFY
         */
        try {
            // The first ClipData item holds the id text put there in the touch listener.
            final ClipData dataObject = event.getClipData();
            String tmp = dataObject.getItemAt(0).getText().toString();
            ObservablePhenomena phenomena = ObservablePhenomena.getById(Integer.valueOf(tmp));

            // The new card is added at once but kept invisible until the animation ends, so the
            // row width used above already includes it.
            final View observationSelected = addPhenomenaToContainer(firstChild, phenomena);
            observationSelected.setVisibility(View.INVISIBLE);
            // The phenomenon counts as selected even before the animation ends.
            mSelectedPhenomenas.add(phenomena);

            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the flight ends, the label is updated and the placed card appears where
                    // the flying one vanished.
                    changeDropHereLabel();
                    observationSelected.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } catch (NumberFormatException nfe) {
            // A non-numeric id only logs; no card is added or selected, but the animation below
            // still plays.
            MFLog.e(nfe.getMessage());
        }

        // The label is hidden during the flight and changeDropHereLabel decides how it comes back.
        if (mTextDropHere.getVisibility() == View.VISIBLE) {
            mTextDropHere.setVisibility(View.INVISIBLE);
        }

        // The animation runs on the grid card itself, which stays invisible in the grid afterwards
        // until cancel restores it.
        localView.startAnimation(set);
    }

    /**
     * Change drop title info :
     * - not visible after one item
     * - becomes "add another phenomena"
     */
    private void changeDropHereLabel() {
        // Does nothing once the label is GONE. First drop: the text becomes "another phenomenon",
        // padded on the left by the first card's width. Second drop: the label is hidden for good.
        if (mTextDropHere.getVisibility() != View.GONE) {
            if (getString(R.string.textDropHere).equals(mTextDropHere.getText().toString())) {
                LinearLayout firstChild = (LinearLayout) contenairDragAndDrop.getChildAt(0);
                mTextDropHere.setVisibility(View.INVISIBLE);
                mTextDropHere.setText(getString(R.string.anotherPhenomena));
                // The padding pushes the new text past the first card so the two do not overlap.
                int paddingLeft = firstChild.getChildAt(0).getWidth();
                mTextDropHere.setPadding(paddingLeft,0,50,0);
                mTextDropHere.setVisibility(View.VISIBLE);

            } else if(getString(R.string.anotherPhenomena).equals(mTextDropHere.getText().toString())) {
                ((FrameLayout) mTextDropHere.getParent()).setLayoutTransition(null);
                // The parent's layout transition was removed just before, so the label disappears
                // without an animation.
                mTextDropHere.setVisibility(View.GONE);
            }
        }
    }

    /**
     * add 'add another' card to container
     *
     * @param containerLayout view to add to
     */
    private void addOtherPhenomenaToContainer(LinearLayout containerLayout) {
        // Builds the "other" card with the same item layout as the phenomenon cards, using the
        // plus icon.
        LayoutInflater layoutInflater = LayoutInflater.from(mObservationActivity);
        LinearLayout phenomenaLL = (LinearLayout) layoutInflater.
                inflate(R.layout.layout_newobs_item, containerLayout, false);

        ((ImageView) phenomenaLL.findViewById(R.id.picto)).
                setImageDrawable(ContextCompat.getDrawable(mObservationActivity, R.drawable.ico_plus));
        ((TextView) phenomenaLL.findViewById(R.id.legend)).setText(R.string.title_dialog_other);
        // The card has no listener; it only shows that free text was entered.
        containerLayout.addView(phenomenaLL);

    }

    /**
     * presents dialog listing other phenomena to select, and redraws container
     * with the selection
     */
    private void askForOtherPhenomena() {

        MFLog.v("otherCliked");
        // The adapter gets the current checks and free text, so reopening the dialog shows the
        // previous choices.
        final OtherPhenomenaAdapter adapter = new OtherPhenomenaAdapter();
        adapter.setCheckedPhenomena(mOtherSelectedPhenomenas);
        final View phenomenasLayout = mLayoutInflater.inflate(R.layout.dialog_phenomenas_grid, null);
        RecyclerView recyclerView = (RecyclerView) phenomenasLayout.findViewById(R.id.container);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mObservationActivity);
        linearLayoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Free text is passed after the adapter is attached; it may be null.
        adapter.setCustomPhenomenaEdit(mOtherPhenomena);

        MFDialog.createCustomViewDialog(mObservationActivity, R.string.title_observation_phenomenas_dialog, phenomenasLayout
                , R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //updates values
                        mOtherSelectedPhenomenas = adapter.getCheckedPhenomena();
                        // Both values are read only on OK; cancel leaves the earlier selection
                        // unchanged.
                        mOtherPhenomena = adapter.getCustomOtherPhenomena();
                        //wipes ll, redraws
                        ((LinearLayout) contenairDragAndDrop.getChildAt(0)).removeAllViews();
                        // The row is rebuilt in a fixed order: the "other" card first if there is
                        // free text, then the dropped phenomena, then checked ones not already
                        // dropped, so each phenomenon gets one card.
                        if (mOtherPhenomena != null) {
                            addOtherPhenomenaToContainer((LinearLayout) contenairDragAndDrop.getChildAt(0));
                        }
                        for (ObservablePhenomena phenomenasStandard : mSelectedPhenomenas) {
                            addPhenomenaToContainer((LinearLayout) contenairDragAndDrop.getChildAt(0), phenomenasStandard);
                        }
                        for (ObservablePhenomena e : mOtherSelectedPhenomenas) {
                            if (!mSelectedPhenomenas.contains(e)) {
                                addPhenomenaToContainer((LinearLayout) contenairDragAndDrop.getChildAt(0), e);
                            }
                        }
                        //show bottom icons
                        if (mOtherSelectedPhenomenas.size() != 0 || mOtherPhenomena != null) {
                            // The send bar appears and the label is hidden only if the dialog
                            // produced something; clearing everything here leaves the row as
                            // rebuilt from the dropped phenomena.
                            showBottomIcons();
                            mTextDropHere.setVisibility(View.GONE);
                        }
                    }
                }, null, true);
    }

    /**
     * Add obs id with current time to owned obs ids. Creates map if null.
     * @param obsId id of obs to add
     */
    private void addObsIdToOwnedList(int obsId) {
        // The stored map maps each observation id to the epoch time in ms when it was sent; a null
        // map starts a new one.
        Map<Integer, Long> obsIdList = Observation.getOwnedObsIds();
        if (obsIdList == null) {
            obsIdList = new HashMap<>();
        }
        // A repeated id overwrites its earlier time.
        obsIdList.put(obsId, new Date().getTime());
        Observation.setOwnedObsIds(obsIdList);
    }

    /**
     * Fade out the visible phenomena cards while dragging
     */
    private void viewsToBackground() {
        for (View view : mObservationViews) {
            // INVISIBLE cards (the one being dragged and those already dropped) are skipped so
            // they get no animation.
            if (view.getVisibility() != View.INVISIBLE) {
                view.startAnimation(AnimationUtils.loadAnimation(mObservationActivity, R.anim.obs_fade_out));
            }
        }
    }

    /**
     * Counterpart of viewsToBackground: plays the fade-in on every card that is not INVISIBLE, for
     * the end or cancellation of a drag.
     */
    private void viewsToForeground() {
        MFLog.d("ViewtoForegroung");
        for (View view : mObservationViews) {
            if (view.getVisibility() != View.INVISIBLE) {
                view.startAnimation(AnimationUtils.loadAnimation(mObservationActivity, R.anim.obs_fade_in));
            }
        }
    }
    //endregion

    //region score and geoloc management

    /**
     * Get previous score, and add Xp if first obs of day
     *
     * @param addXp should points be added to score ?
     * @return score
     */
    private int getScore(boolean addXp) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MeteoFranceApplication.getContext());
        // The running score lives in default shared preferences and starts at 0.
        int score = sharedPreferences.getInt("observation_points", 0);
        // Adds 10 points only for the first observation of the day; otherwise the stored score is
        // returned unchanged.
        if (addXp) {
            score += 10;
            sharedPreferences.edit().putInt("observation_points", score).apply();
        }
        return score;
    }

    /**
     * Maps a score onto nine levels by upper bounds: 35 gives LVL2 (20 to 39), 150 gives LVL6, 600
     * and above give LVL9.
     */
    private String getTitleWon(int score) {
        if (score < 20) {
            return getString(ObservationAchievements.LVL1.title);
        } else if (score < 40) {
            return getString(ObservationAchievements.LVL2.title);
        } else if (score < 60) {
            return getString(ObservationAchievements.LVL3.title);
        } else if (score < 90) {
            return getString(ObservationAchievements.LVL4.title);
        } else if (score < 150) {
            return getString(ObservationAchievements.LVL5.title);
        } else if (score < 250) {
            return getString(ObservationAchievements.LVL6.title);
        } else if (score < 400) {
            return getString(ObservationAchievements.LVL7.title);
        } else if (score < 600) {
            return getString(ObservationAchievements.LVL8.title);
        } else {
            return getString(ObservationAchievements.LVL9.title);
        }
    }

    /**
     * True only at the exact scores where a new title starts in getTitleWon (10 included). Since
     * points come 10 at a time, each threshold is hit exactly once: 30 + 10 = 40 gives true.
     */
    private boolean isTitleWon(int score) {
        if (score == 10 || score == 20 || score == 40 || score == 60 || score == 90 || score == 150
                || score == 250 || score == 400 || score == 600) {

            return true;
        }
        return false;
    }

    /**
     * returns number og titles left to win, after having obs
     *
     * @param score score
     * @return number of titles left to win
     */
    private int getRemainingTitlesNumber(int score) {
        // Returns the number of achievements from the first one whose score is above the given
        // score to the end: with n values and the first such one at index i, it returns n - i, and
        // 0 once every threshold is reached.
        ObservationAchievements[] achievementsList = ObservationAchievements.values();
        int i = 0;
        for (ObservationAchievements value : achievementsList) {
            if (score < value.score) {
                return ObservationAchievements.values().length - i;
            }
            i++;
        }
        return 0;
    }

    /**
     * From API 24 a content URI from FileProvider is used, because file URIs passed in intents
     * throw there; older versions get a plain file URI.
     */
    private Uri getPhotoUri(){
        return Build.VERSION.SDK_INT >= 24 ?
                FileProvider.getUriForFile(mObservationActivity,
                        "fr.ixsadex.fileprovider",
                        observationImageFile) :
                Uri.fromFile(observationImageFile);
    }

    /**
     * form adds a new phenomena card to the view showing captured data
     *
     * @param containerLayout view to add to
     * @param phenomena       phenomena to add
     */
    private View addPhenomenaToContainer(LinearLayout containerLayout, ObservablePhenomena phenomena) {

        LayoutInflater layoutInflater = LayoutInflater.from(mObservationActivity);
        // Inflated with the row as parent but not attached, so the item's layout params apply
        // before addView.
        LinearLayout phenomenaLL = (LinearLayout) layoutInflater.inflate(R.layout.layout_newobs_item, containerLayout, false);

        ((ImageView) phenomenaLL.findViewById(R.id.picto)).setImageDrawable(
                ContextCompat.getDrawable(mObservationActivity, phenomena.getRes()));
        ((TextView) phenomenaLL.findViewById(R.id.legend)).setText(phenomena.getDisplayName());
        // Returns the card so animateDrop can keep it hidden until its animation ends.
        containerLayout.addView(phenomenaLL);
        return phenomenaLL;
    }

    /**
     * display icons after one item dropped in container
     */
    private void showBottomIcons() {
        // Runs only while the bar is GONE, so further drops do not replay the animation.
        if (mBottomLayout.getVisibility() == View.GONE) {
            Animation slideInLeft = AnimationUtils.loadAnimation(mObservationActivity, R.anim.slide_in_left);
            slideInLeft.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // The bar becomes visible only after the slide ends, and the fade-in replaces
                    // the slide animation.
                    mBottomLayout.setVisibility(View.VISIBLE);

                    Animation fadeIn = AnimationUtils.loadAnimation(mObservationActivity, R.anim.drop_fade_in);
                    mBottomLayout.clearAnimation();
                    mBottomLayout.startAnimation(fadeIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Asks for a layout pass before the slide starts.
            mBottomLayout.requestLayout();
            mBottomLayout.startAnimation(slideInLeft);
        }
    }

    //endregion

    //region others

    /**
     * show rating views to ask user for review
     */
    private void promptDialogForReview() {
        MFLog.i("promptDialogForReview");
        // Opens the activity's rating views; afterInit calls it at most once.
        mObservationActivity.setUpRatingViews();
    }

    /**
     * called in sendObs
     * if didn't sent obs but gone for location, finish sending
     */
    private void getLocationOnce() {
        // Does nothing without fine or coarse location permission; sendObs only reaches it after
        // that check.
        if ((ActivityCompat.checkSelfPermission(mObservationActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mObservationActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {

            MFLog.i("request new location");

            LocationRequest locationRequest = new LocationRequest();
            // A single high-accuracy update, with at most 3 s of batching, matching the 3 s
            // timeout below.
            locationRequest.setNumUpdates(1);
            locationRequest.setMaxWaitTime(3000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            // The update listener calls sendObs again while a send is paused; sendObs then finds a
            // last location and posts. The flag is cleared after that call.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mObservationActivity.getGoogleApiClient(), locationRequest, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            MFLog.d("onLocationChanged " + location.getLatitude() + " "
                                    + location.getLongitude());
                            //if user requested observation sending before GPS, finish it
                            if (mSendingObsPaused) {
                                sendObs();
                                mSendingObsPaused = false;
                            }
                        }
                    });


            //test if we got location
            new Handler(mObservationActivity.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 3 s, a send still paused means no fix arrived: a GPS warning is shown,
                    // the pause is cleared and the progress dialog is closed.
                    if (mSendingObsPaused) {
                        MFDialog.createWarningDialog(getContext(), getContext().getString(R.string.pleaseEnableGPS));
                        mSendingObsPaused = false;
                        progress.dismiss();
                    }
                }
            }, 3000);
        }
    }
    //endregion
}

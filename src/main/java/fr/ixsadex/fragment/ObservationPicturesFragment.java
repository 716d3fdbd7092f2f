/*
 * Fetches the available pictures, sorts them and shows them in a RecyclerView whose bottom bar
 * re-sorts by distance, likes or date. init expects recyclerView and bottomSortingButtons to be
 * assigned and the fragment attached. It starts a last-location lookup and a picture request in
 * parallel. On success the list is sorted newest first and a fresh adapter is built. Every re-sort
 * rebuilds the adapter with the current list and location, and scrolling hides or shows the bar.
 */
package fr.ixsadex.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import fr.ixsadex.R;
import fr.ixsadex.activity.crowdsourcing.ObservationTabbedActivity;
import fr.ixsadex.adapter.ObservationPicturesAdapter;
import fr.ixsadex.model.crowdsourcing.pictures.Picture;
import fr.ixsadex.model.crowdsourcing.pictures.Pos;
import fr.ixsadex.service.picture.ParsePictureConfig;
import fr.ixsadex.service.picture.ParsePictureService;
import fr.ixsadex.service.picture.PictureService;
import fr.ixsadex.util.MFDialog;
import fr.ixsadex.util.MFLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ObservationPicturesFragment extends Fragment {
    /**
     * Set in onAttach by casting the context, so a host of another type throws ClassCastException;
     * cleared in onDetach.
     */
    private ObservationTabbedActivity observationActivity;
    /**
     * Package-private so the binding subclass can assign it before init runs.
     */
    RecyclerView recyclerView;
    BottomNavigationView bottomSortingButtons;
    private ProgressDialog progress;
    /**
     * Stays null when permission is missing, the lookup fails, or the result has not arrived yet.
     */
    private Location userLocation;
    /**
     * Null until the first successful fetch; each sort reorders this list in place.
     */
    private List<Picture> observationPictures;
    private PictureService pictureService;
    /**
     * Records the bar state so each scroll direction triggers at most one animation until the
     * direction reverses.
     */
    private boolean bottomShown = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        observationActivity = (ObservationTabbedActivity) context;
    }

    /**
     * Preconditions: attached, and recyclerView and bottomSortingButtons already bound, or the
     * calls below throw NullPointerException.
     */
    void init() {
        pictureService = new ParsePictureService(getContext());
        progress = new ProgressDialog(observationActivity, R.style.ProgressDialog);

        recyclerView.setLayoutManager(new LinearLayoutManager(observationActivity));
        recyclerView.addOnScrollListener(scrollListener());

        bottomSortingButtons.setOnNavigationItemSelectedListener(navigationClickListener());
        refresh();
    }


    private BottomNavigationView.OnNavigationItemSelectedListener navigationClickListener() {
        // Each branch sorts in place and then builds a new adapter, which redraws the list from
        // the top; returning true marks the tapped item as selected.
        return item -> {
            switch (item.getItemId()) {
                case R.id.action_closer:
                    this.sortCloser();
                    this.initRecycler();
                    break;
                case R.id.action_like:
                    this.sortLike();
                    this.initRecycler();
                    break;
                case R.id.action_newer:
                    this.sortNewer();
                    this.initRecycler();
                    break;
            }
            return true;
        };
    }

    private RecyclerView.OnScrollListener scrollListener() {
        return new RecyclerView.OnScrollListener() {
            // Threshold in pixels per scroll callback: dy of -60 while hidden shows the bar, dy of
            // 30 does nothing.
            private int MIN_SCROLL_DELTA = 50;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!bottomShown && dy < -MIN_SCROLL_DELTA) {
                    bottomShown = true;
                    animateBottomLayout(1);
                }
                if (bottomShown && dy > MIN_SCROLL_DELTA) {
                    bottomShown = false;
                    animateBottomLayout(0);
                }
            }
        };
    }

    /**
     * Action 0 hides the bar and 1 shows it; any other value throws IllegalArgumentException. The
     * show case relies on the caller having already set bottomShown to true.
     */
    private void animateBottomLayout(int action) {
        Animation transform;
        switch (action) {
            case 0:
                transform = AnimationUtils.loadAnimation(observationActivity, R.anim.hide_to_bottom);
                bottomShown = false;
                break;
            case 1:
                transform = AnimationUtils.loadAnimation(observationActivity, R.anim.show_from_bottom);
                break;
            default:
                throw new IllegalArgumentException("Only hide and show action are authorized");
        }
        // The animation does not hold its last frame; the final state comes from the visibility
        // set below.
        transform.setFillAfter(false);
        bottomSortingButtons.startAnimation(transform);
        bottomSortingButtons.setVisibility(bottomShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Location and pictures are not awaited against each other, so the first list may be built
     * while userLocation is still null.
     */
    private void refresh() {
        bottomSortingButtons.setVisibility(View.VISIBLE);
        getLastLocation();
        this.requestPictures();

    }

    private void getLastLocation() {
        // Either fine or coarse permission is enough; without both, the location silently stays
        // null.
        if (ContextCompat.checkSelfPermission(observationActivity, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(observationActivity, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(observationActivity);
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(userLocation -> this.userLocation = userLocation)
                    .addOnFailureListener(e -> MFLog.e("onFailure: couldn't get last location" + e.getMessage()));
        }
    }

    private void requestPictures() {

        // The progress dialog is shown only while the pictures tab is visible, but it is dismissed
        // on both success and error.
        if(observationActivity.isPictureFragmentShow()) {
            progress.show();
            progress.setContentView(R.layout.circular_progress);
        }
        pictureService.getAvailablesPictures(new PictureService.Callback<List<Picture>>() {
            @Override
            public void success(List<Picture> object) {
                // The new list replaces the old one and defaults to newest first before display.
                observationPictures = object;
                sortNewer();
                initRecycler();
                progress.dismiss();
            }

            @Override
            public void error() {
                // On error the previous list is kept; on a first load it stays null.
                progress.dismiss();
            }
        });
    }

    /**
     * init Adapter
     */
    public void initRecycler() {

        // The callback can arrive after detach, when the activity and views are no longer usable.
        if (!isAdded()) {
            return;
        }

        ObservationPicturesAdapter adapter = new ObservationPicturesAdapter(
                observationActivity
                , observationPictures, userLocation, ParsePictureConfig.INSTANCE);
        adapter.setOnPosClicked(pos -> {
            // onDetach nulls the activity, so a click arriving after detach is ignored.
            if (observationActivity != null) {
                observationActivity.goToCommunityFragment(pos);
            }
            return null;
        });
        recyclerView.setAdapter(adapter);
        // Reset to the top so the first item of the new order is visible.
        recyclerView.scrollToPosition(0);
        bottomSortingButtons.setVisibility(View.VISIBLE);

    }

    private void sortCloser() {
        // Without a location an error dialog is shown and the order is left unchanged.
        if (userLocation == null) {
            MFDialog.createErrorDialog(observationActivity, getString(R.string.no_geoloc_sort_closer));
        } else if (observationPictures != null && !observationPictures.isEmpty()) {
            Collections.sort(observationPictures,
                    (picture1, picture2) -> {
                        // Null elements compare equal, so they keep their positions relative to
                        // their neighbours.
                        if (picture1 == null || picture2 == null) {
                            return 0;
                        }
                        return compareTwoPosFromLocation(picture1.getPos(), picture2.getPos(), userLocation);
                    });
        }
    }

    private void sortNewer() {
        if (observationPictures != null && !observationPictures.isEmpty()) {
            // Ascending by date, then reversed, gives newest first; items with equal dates end up
            // in reversed input order.
            Collections.sort(observationPictures, Comparator.comparing(Picture::getDate));
            Collections.reverse(observationPictures);
        }
    }

    private void sortLike() {
        if (observationPictures != null && !observationPictures.isEmpty()) {
            // For example, likes 3, 10, 7 sort to 3, 7, 10 and reverse to 10, 7, 3.
            Collections.sort(observationPictures, Comparator.comparingInt(Picture::getLikes));
            Collections.reverse(observationPictures);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling the fields releases the host and view, and later callbacks check for the null
        // activity.
        this.observationActivity = null;
        this.recyclerView = null;
    }

    /**
     * Orders positions by distance to targetLocation, nearer first. For example, 120 m against 80
     * m gives a positive result, so pos2 comes first. A null pos or pos2, or the same instance,
     * compares equal.
     */
    public int compareTwoPosFromLocation(Pos pos, Pos pos2, Location targetLocation) {
        if (pos == null || pos2 == null || pos == pos2) {
            return 0;
        }
        Location target1 = pos.toLocation();
        // Location.distanceTo returns metres, so both distances share one unit.
        float distance1 = target1.distanceTo(targetLocation);
        Location target2 = pos2.toLocation();
        float distance2 = target2.distanceTo(targetLocation);
        return Float.compare(distance1, distance2);
    }
}

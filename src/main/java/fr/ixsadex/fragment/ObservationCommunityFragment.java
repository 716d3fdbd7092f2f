/*
 * Shows observations as clustered markers on a map. init asks the child map fragment for the map.
 * onMapReady then styles it, sets up a ClusterManager with a custom renderer and algorithm, and
 * installs the camera, click and info-window listeners. onResume fetches observations through the
 * REST client, sorts them, updates the density text and puts them into the cluster manager once it
 * exists. Tapping a marker or cluster dims the visible area and fetches a city name on a new
 * thread; mInfoWindow and infoWindowReady hand the built view from that callback to the
 * info-window adapter.
 */
package fr.ixsadex.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;

import fr.ixsadex.R;
import fr.ixsadex.activity.crowdsourcing.ObservationTabbedActivity;
import fr.ixsadex.model.NonHierarchicalDistanceBasedAlgorithmCF;
import fr.ixsadex.model.crowdsourcing.MarkerCache;
import fr.ixsadex.model.crowdsourcing.Observation;
import fr.ixsadex.model.crowdsourcing.Renderer;
import fr.ixsadex.rest.crowdsourcing.CrowdSourcingRestClient;
import fr.ixsadex.util.MFDateUtils;
import fr.ixsadex.util.MFLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ObservationCommunityFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Set in onAttach and cleared in onDetach; callbacks check it for null so they skip UI work
     * after a detach.
     */
    ObservationTabbedActivity mObservationActivity;
    LayoutInflater mLayoutInflater;
    /**
     * updateDensityTextView writes to it only when it is not null.
     */
    TextView obsTimeInterval;

    private GroundOverlay mGroundOverlay;
    private Marker mClickedMarker;
    /**
     * Invisible marker placed at a tapped cluster's position so an info window can open there; it
     * is removed when that window is clicked.
     */
    private Marker clusterFakeMarker;
    private View mInfoWindow;
    private Renderer mRenderer;
    /**
     * Tapping an open info window closes it and also removes the dim overlay and the invisible
     * cluster marker.
     */
    private final GoogleMap.OnInfoWindowClickListener mInfoWindowClickListener = marker -> {
        marker.hideInfoWindow();
        if (mGroundOverlay != null) {
            mGroundOverlay.remove();
        }
        if (clusterFakeMarker != null) {
            clusterFakeMarker.remove();
        }
    };
    private ClusterManager<Observation> mClusterManager;
    /**
     * Set true once the info view is built. getInfoWindow returns mInfoWindow once and then clears
     * the flag; otherwise it returns null, so the map falls back to its default window.
     */
    private boolean infoWindowReady = false;
    GoogleMap map;
    /**
     * Latest list from the REST client, reordered in place by rearrangeAndFilterObservations.
     */
    List<Observation> mObservations;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an ObservationTabbedActivity, or this cast throws ClassCastException.
        mObservationActivity = (ObservationTabbedActivity) context;
        mLayoutInflater = requireActivity().getLayoutInflater();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mObservationActivity = null;
        // Clears the shared marker cache when the fragment leaves its activity.
        MarkerCache.clear();
    }

    void init() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later with the map; until then map and mClusterManager are null.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observations are fetched again on each resume; addObservationsToMap adds them only once
        // mClusterManager exists.
        refreshData();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MFLog.d("onMapReady");
        map = googleMap;

        try {
            // A style that fails to parse or load is only logged, and the map keeps its default
            // style.
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            mObservationActivity, R.raw.style_json));

            if (!success) {
                MFLog.d("Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            MFLog.e(e.getMessage());
        }

        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        // The cluster manager receives camera-idle and marker clicks, so it can recluster and
        // route clicks to its collections.
        mClusterManager = new ClusterManager<>(requireContext(), map);

        // zoom max
        map.setMaxZoomPreference(15);

        map.setOnCameraIdleListener(mClusterManager);
        map.setOnMarkerClickListener(mClusterManager);
        map.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        map.setOnInfoWindowClickListener(mClusterManager.getMarkerManager());

        // Any camera move removes the dim overlay and hides the open info window, because the
        // overlay covers only the region that was visible when it was drawn.
        map.setOnCameraMoveListener(() -> {
            if (mGroundOverlay != null) {
                mGroundOverlay.remove();
            }
            if (mClickedMarker != null) {
                mClickedMarker.hideInfoWindow();
            }
        });

        map.setOnMapClickListener(lng -> {
            if (mGroundOverlay != null) {
                mGroundOverlay.remove();
            }
        });

        mRenderer = new Renderer(getContext(), map, mClusterManager);
        mClusterManager.setRenderer(mRenderer);
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                MFLog.d("show");
                View infoView = infoWindowReady ? mInfoWindow : null;
                infoWindowReady = false;
                return infoView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        map.setOnInfoWindowClickListener(mInfoWindowClickListener);


        // A custom distance-based algorithm replaces the cluster manager's default one.
        mClusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithmCF<>());

        // A cluster tap shows the info for the last observation after its items are sorted,
        // anchored on an invisible marker at the cluster's position; returning true marks the
        // click as handled.
        mClusterManager.getRenderer().setOnClusterClickListener(cluster -> {
            clusterFakeMarker = map.addMarker(new MarkerOptions().position(cluster.getPosition()).alpha(0f));

            List<Observation> observationList = new ArrayList<>(cluster.getItems());
            observationList = Observation.sortObservations(observationList);
            Observation lastObservationOfList = observationList.get(observationList.size() - 1);
            showMarkerInfo(clusterFakeMarker, lastObservationOfList);
            return true;
        });

        mClusterManager.getMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Kept so that a camera move can hide this marker's info window.
                mClickedMarker = marker;
                showMarkerInfo(marker);
                return true;
            }
        });

        mClusterManager.getMarkerCollection().setOnInfoWindowClickListener(mInfoWindowClickListener);
        // A null position sends the camera to the view set by centerFranceClicked.
        animateCamera(null);
    }

    private void showMarkerInfo(Marker marker) {
        showMarkerInfo(marker, null);
    }

    /**
     * Removes any previous overlay, then stretches a black 100 by 100 bitmap over the visible
     * bounds at 0.3 transparency to dim the map behind the info window.
     */
    private void showMarkerInfo(final Marker marker, Observation observation) {
        if (mGroundOverlay != null) {
            mGroundOverlay.remove();
        }
        Bitmap bp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bp);
        bitmapCanvas.drawColor(Color.BLACK);
        BitmapDescriptor blurredTransparent = BitmapDescriptorFactory.fromBitmap(bp);

        mGroundOverlay = map.addGroundOverlay(new GroundOverlayOptions()
                .image(blurredTransparent)
                .positionFromBounds(map.getProjection().getVisibleRegion().latLngBounds)
                .transparency(0.3f));

        if (observation == null) {
            // For a single marker the observation comes from the renderer's marker map; a cluster
            // tap passes it in directly.
            observation = mRenderer.markerObsMap.get(marker);
            getCityNameThenShowInfo(marker, observation);
        } else {
            getCityNameThenShowInfo(marker, observation);
        }
    }

    /**
     * Runs getCityName on a new thread. Its callback builds the info view, raises infoWindowReady
     * and then shows the window on the UI thread, so getInfoWindow returns the prepared view.
     */
    public void getCityNameThenShowInfo(final Marker marker, Observation observation) {
        final Observation obs = observation;
        Runnable runnable = () -> obs.getCityName(cityName -> {
            mInfoWindow = obs.getInfoView(cityName);
            MFLog.d("--- CROWDSOURCING --- CITY NAME = " + cityName);
            infoWindowReady = true;

            // show info
            ObservationTabbedActivity activity = mObservationActivity;
            // The activity reference is copied into a local first, so a detach between the check
            // and the call cannot null it.
            if (activity != null) {
                activity.runOnUiThread(marker::showInfoWindow);
            }
        });

        new Thread(runnable).start();
    }

    public void refreshData() {
        // The fetch is asynchronous; on failure the message is logged and the current markers
        // stay.
        CrowdSourcingRestClient.getObsAvailable(new CrowdSourcingRestClient.CrowdSourcingResponse<List<Observation>>() {
            @Override
            public void onSuccess(List<Observation> observations) {
                if (mObservations != null) {
                    mObservations.clear();
                }
                mObservations = observations;
                rearrangeAndFilterObservations();
                addObservationsToMap();
            }

            @Override
            public void onFailure(String message) {
                MFLog.e(message);
            }
        });
    }

    private void rearrangeAndFilterObservations() {
        // After the sort and reverse, updateDensityTextView reads the element that came first in
        // sort order, now at the end of the list.
        Observation.sortObservations(mObservations);
        Collections.reverse(mObservations);
        updateDensityTextView();
    }

    public void updateDensityTextView() {
        // Skips an empty list, a detached fragment or a missing text view; otherwise shows the
        // rounded age in minutes of the last observation through density_obs.
        if (mObservations.size() > 0 && isAdded() && obsTimeInterval != null) {
            Date now = new Date();
            int timeDiff = MFDateUtils.getTimeDiffInMinRounded(now, mObservations.get(mObservations.size() - 1).getDate());
            obsTimeInterval.setText(getString(R.string.density_obs, timeDiff));
        }
    }

    public void addObservationsToMap() {
        if(mObservations !=null && mClusterManager!=null) {
            // Clearing and reclustering first removes the previous markers; a copy of the current
            // list is then added and clustered again.
            mClusterManager.clearItems();
            mClusterManager.cluster();
            List<Observation> observations = new ArrayList<>(mObservations);
            for (Observation observation : observations) {
                mClusterManager.addItem(observation);
            }
            mClusterManager.cluster();
        }
    }

    public void animateCamera(LatLng position) {
        if (mObservationActivity != null) {
            if (position != null) {
                // A given position is shown at zoom 10; nothing happens while the fragment is
                // detached.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, 10);
                map.animateCamera(cameraUpdate);
            }
            else centerFranceClicked();
        }
    }

    void centerFranceClicked() {
        // Center map on France
        if (map != null) {
            // Does nothing until onMapReady has set map.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.42, 2.16), 5.2f));
        }
    }

}

/*
 * Finds the city the device is in and announces it as a local broadcast. The start-city action
 * connects a location-only GoogleApiClient; once connected, checkGeoloc requests a single location
 * update and schedules searchUserLocation as a fallback to the last known location. The chosen
 * location goes to the geoloc manager for a city id and type, then to that type's detail manager
 * for the city itself. giveResponse broadcasts the Ville, or null on failure, disconnects and
 * stops the service. The waitingGeoloc, askDone and watchDogAliveForNewGeoloc flags coordinate the
 * update with the fallback.
 */
package fr.ixsadex.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import fr.ixsadex.R;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.enums.CityType;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.manager.AManager;
import fr.ixsadex.manager.DataManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.rest.model.DetailResponse;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;

import timber.log.Timber;

@EService
public class GeolocService extends IntentService
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = GeolocService.class.getSimpleName();

    private GoogleApiClient mGoogleApiClient;

    /**
     * Set by the start-city action; checkGeoloc does nothing until it is true, so a connection
     * that completes first starts no lookup by itself.
     */
    private boolean waitingGeoloc;

    /**
     * searchUserLocation acts only while this is true, so an update arriving within the delay
     * suppresses the last-known fallback.
     */
    private boolean watchDogAliveForNewGeoloc = true;

    /**
     * True from a request until its outcome; checkGeoloc skips issuing a second request while it
     * is set.
     */
    private boolean askDone = false;

    public GeolocService() {
        super("GeolocService");
    }

    /**
     * Reached from both the start-city action and onConnected; whichever finds the client
     * connected with a request pending proceeds. It is synchronized so the two paths cannot both
     * pass the askDone test.
     */
    private void checkGeoloc() {
        synchronized (this) {
            Timber.tag(TAG).e("checkGeoloc");
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Timber.tag(TAG).e("checkGeoloc client ok");
                if (waitingGeoloc) {
                    // request location updates, then fall back to the last known location after one second
                    if (!askDone) {
                        askForUpdateGeoloc();
                        searchUserLocation();
                    }
                }
            }
        }
    }

    /**
     * Proceeds when either location permission is granted, unlike askForUpdateGeoloc, which needs
     * both. It returns null when neither is granted, and the fused API may return null when no fix
     * is cached.
     */
    private Location getLastGPS() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }


    /**
     * Its action matches the broadcast giveResponse sends, for receivers registering on a
     * LocalBroadcastManager.
     */
    public static IntentFilter getStartCityIntentFilter() {
        return new IntentFilter("fr.ixsadex.service.response.start.city");
    }

    /**
     * Single exit of every lookup, success or failure: broadcasts the result locally (ville is
     * null on failure), disconnects the client and stops the service.
     */
    private void giveResponse(Ville ville) {

        Timber.tag(TAG).i("give a response");

        Intent startResponse = new Intent("fr.ixsadex.service.response.start.city");
        startResponse.putExtra("fr.ixsadex.service.response.start.city.extra", ville);
        LocalBroadcastManager.getInstance(this).sendBroadcast(startResponse);
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        stopSelf();
    }

    private void handleActionStartCity() {
        waitingGeoloc = true;
        checkGeoloc();
    }

    private void initGoogleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getBaseContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .build();
        }
        mGoogleApiClient.connect();
    }

    /**
     * Sets the action onHandleIntent dispatches on and starts the service with the caller's
     * intent; GeolocService_.intent(context).get() yields one aimed at the subclass that delays
     * searchUserLocation.
     */
    public static void startActionStartCity(Intent intent, Context context) {
        intent.setAction("fr.ixsadex.service.action.start.city");
        context.startService(intent);
    }

    /**
     * A null location leaves both coordinates at 0.0, which the check below treats as no fix, so a
     * missing last-known location ends in errorOnGps and a null Ville broadcast.
     */
    private void updateGeoloc(Location location) {

        double[] coords = new double[2];

        if (location != null) {
            coords[0] = location.getLatitude();
            coords[1] = location.getLongitude();
        }

        Timber.tag(TAG).d("coord lat:" + coords[0] + " long:" + coords[1]);

        Map<String, String> param = new HashMap<>();
        param.put("apikey", "YOUR_GEOLOC_API_KEY");
        param.put("lat", "" + coords[0]);
        param.put("lng", "" + coords[1]);

        if (coords[0] == 0 && coords[1] == 0) {
            errorOnGps(getString(R.string.error_on_geoloc));
        } else {
            AManager manager = DataManager.get().getManager("GEOLOC_MANAGER");
            // The geoloc manager receives the Location itself; on success it yields a city id and,
            // in params[0], the city type name used to pick the detail manager.
            manager.getDatas(getBaseContext(), DatabaseHelper.getHelper(getBaseContext()), new IDatabaseResponse<String>() {
                @Override
                public void onSuccess(String id, Object... params) {

                    Timber.tag(TAG).d("Response OK from Geoloc Manager id " + id + " type " + params[0]);

                    final AManager dm = DataManager.getDataManagerPerCityType(CityType.getByName((String) params[0]));
                    dm.getDatas(getBaseContext(), DatabaseHelper.getHelper(getBaseContext()), new IDatabaseResponse<DetailResponse>() {
                        @Override
                        public void onSuccess(DetailResponse response, Object... params) {
                            // A response without a full forecast counts as a failure, so every
                            // outcome here ends in giveResponse.
                            if (response != null && response.getFullPrevision() != null) {
                                Ville ville = response.getFullPrevision().getVille();
                                giveResponse(ville);
                            } else {
                                errorOnGps(getString(R.string.error_on_geoloc));
                            }
                        }

                        @Override
                        public void onFailure(DetailResponse response, Object... params) {
                            Timber.e("get Detail France/Monde/DomTom failure");
                            errorOnGps(getString(R.string.error_on_geoloc));
                        }
                    }, id);
                }

                @Override
                public void onFailure(String id, Object... params) {
                    Timber.tag(TAG).d("Response fail");
                    errorOnGps(getString(R.string.error_on_geoloc));
                }
            }, location);
        }
    }

    /**
     * Fallback run after the request: if no update arrived meanwhile it uses the last known
     * location and clears askDone; if one did, it does nothing.
     */
    @Background(delay = 1000)
    public void searchUserLocation() {

        if (watchDogAliveForNewGeoloc) {
            Timber.tag(TAG).i("watch dog is " + (watchDogAliveForNewGeoloc ? "alive" : "dead") + " after a one sec : so KILL it !");
            watchDogAliveForNewGeoloc = false;
            updateGeoloc(getLastGPS());
            askDone = false;
        }

    }

    /**
     * The flags are set first in every case, but updates are requested only when both fine and
     * coarse permissions are granted; otherwise only the delayed fallback can produce a location.
     */
    public void askForUpdateGeoloc() {
        Timber.tag(TAG).i("askForUpdateGeoloc");
        watchDogAliveForNewGeoloc = true;
        askDone = true;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, createLocationRequest(), this);
        }
    }

    /**
     * At most one fix is delivered, at balanced power, so the listener fires at most once per
     * request.
     */
    protected LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setNumUpdates(1);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        return mLocationRequest;
    }

    /**
     * Logs and answers with a null city through giveResponse.
     */
    public void errorOnGps(String for_debug_only) {
        Timber.tag(TAG).d("error on GPS");
        giveResponse(null);
    }

    /**
     * Second trigger for checkGeoloc, covering a connection that completes after the start-city
     * action ran.
     */
    @Override
    public void onConnected(Bundle arg0) {
        checkGeoloc();
    }

    /**
     * Left empty: a failed or suspended connection starts no lookup and sends no response.
     */
    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }

    /**
     * Connects first, then marks the request pending; if the client is already connected
     * checkGeoloc starts at once, otherwise onConnected does.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("fr.ixsadex.service.action.start.city".equals(action)) {
                initGoogleApiClient();
                handleActionStartCity();
            }
        }
    }

    /**
     * Clears both flags before handling the fix, so a pending searchUserLocation fallback finds
     * the watchdog off and does nothing.
     */
    @Override
    public void onLocationChanged(Location location) {
        watchDogAliveForNewGeoloc = false;
        askDone = false;
        updateGeoloc(location);
    }
}

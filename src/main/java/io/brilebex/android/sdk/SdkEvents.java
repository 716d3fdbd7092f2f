/*
 * Runs the started SDK. The constructor builds the IAB opt-in manager and registers
 * PermissionResultReceiver. If the location permissions are already granted, it starts following
 * locations. startLocationPermissionWorkflow either starts following or opens
 * RequestPermissionsActivity. That activity's result comes back through the receiver, which runs
 * the workflow again. The opt-in is stored in Prefs and checked both before asking for permissions
 * and at each location fix.
 */
package io.brilebex.android.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import io.brilebex.android.sdk.activity.RequestPermissionsActivity;
import io.brilebex.android.sdk.database.BrilebexDatabase;
import io.brilebex.android.sdk.database.VtyContract;
import io.brilebex.android.sdk.iab.IABOptinManager;
import io.brilebex.android.sdk.receiver.PermissionResultReceiver;
import io.brilebex.android.sdk.util.PermissionUtils;
import io.brilebex.android.sdk.util.Prefs;

/**
 * The started SDK: keeps the opt-in (following the IAB consent when a consent tool is present),
 * asks for the location permissions and, once they are granted, records the device's locations
 * through its provider (VtyContentProvider) while the user is opted in.
 */
class SdkEvents extends Brilebex {

    /**
     * Both fine and coarse location are asked for and checked together; any missing one counts as
     * missing.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Application application;
    private final IABOptinManager optinManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            // The opt-in is read at each fix, so opting out stops recording even while the
            // listener stays registered.
            if (isOptin()) {
                ContentValues values = new ContentValues();
                values.put(BrilebexDatabase.LocationsColumns.LOCATION_LATITUDE, location.getLatitude());
                values.put(BrilebexDatabase.LocationsColumns.LOCATION_LONGITUDE, location.getLongitude());
                values.put(BrilebexDatabase.LocationsColumns.LOCATION_ALTITUDE, location.getAltitude());
                values.put(BrilebexDatabase.LocationsColumns.LOCATION_ACCURACY, location.getAccuracy());
                values.put(BrilebexDatabase.LocationsColumns.LOCATION_TIME, location.getTime());
                // The row goes to the locations table of the provider whose authority VtyContract
                // builds from this app's package.
                application.getContentResolver().insert(Uri.parse("content://" + VtyContract.getAuthority(application) + "/"
                        + BrilebexDatabase.Tables.LOCATIONS), values);
            }
        }
    };

    SdkEvents(@NonNull Application application) {
        this.application = application;
        optinManager = new IABOptinManager(this, application);
        // the permission screen hands its result back as a local broadcast
        LocalBroadcastManager.getInstance(application).registerReceiver(new PermissionResultReceiver(),
                new IntentFilter(PermissionResultReceiver.ACTION));
        // When the SDK starts with the permissions already granted, no request is shown and
        // following starts at once.
        if (!PermissionUtils.arePermissionsMissing(application, LOCATION_PERMISSIONS)) {
            followLocations();
        }
    }

    /**
     * Listens to the locations that the device gets for any app (the passive provider).
     */
    @SuppressLint("MissingPermission")
    private void followLocations() {
        LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // The passive provider with zero time and distance delivers every fix other apps ask for,
        // without requesting fixes of its own. Callbacks run on the main looper.
        manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
    }

    @Override
    public void setOptin(boolean optin) {
        Prefs.setOptin(application, optin);
    }

    @Override
    public boolean isOptin() {
        // Opt-in defaults to false until setOptin has stored a value.
        return Prefs.getOptin(application, false);
    }

    /**
     * Asks for the location permissions if the user opted in, or whatever the opt-in when forced;
     * with the permissions granted, the locations are followed.
     */
    @Override
    public void startLocationPermissionWorkflow(Context context, boolean force) {
        // Without force, a user who has not opted in is neither asked for permissions nor
        // followed.
        if (!force && !isOptin()) {
            return;
        }
        if (!PermissionUtils.arePermissionsMissing(application, LOCATION_PERMISSIONS)) {
            followLocations();
            return;
        }
        Intent intent = RequestPermissionsActivity.createIntent(context, LOCATION_PERMISSIONS);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The result comes back to PermissionResultReceiver, which calls this method again without
        // force.
        context.startActivity(intent);
    }

    @Override
    public void startLocationPermissionWorkflow(Context context) {
        startLocationPermissionWorkflow(context, false);
    }

    @Override
    public void displayOptinDialog(FragmentActivity context, boolean dialog) {
        // The dialog flag is not used. The call goes through the workflow without force, so
        // nothing happens unless the user is opted in.
        startLocationPermissionWorkflow(context);
    }

    @Override
    public void displayOptinDialog(FragmentActivity context) {
        startLocationPermissionWorkflow(context);
    }
}

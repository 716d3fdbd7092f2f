/*
 * Registers and removes low-power background location updates that the fused provider delivers as
 * broadcasts to LocationBReceiver. The static reStart and stop methods lazily create one shared
 * instance and call doStart or doStop on it; reStart does this on a new thread after a
 * three-second pause. Each start first removes the previous request for the same PendingIntent. It
 * then requests again only when a location permission is granted.
 */
package fr.ixsadex.service.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import fr.ixsadex.util.MFLog;

public class LocationService {

    /**
     * Shared by reStart and stop, and created on first use with the context of whichever call
     * reaches it first.
     */
    private static LocationService instance = null;

    Context context = null;
    private final PendingIntent pendingIntent;
    private final PendingIntent stopIntent;
    private final FusedLocationProviderClient mFusedLocationClient;

    public LocationService(Context context) {
        this.context = context;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this.context);

        final Intent intent = new Intent(context, LocationBReceiver.class);

        intent.setAction("fr.ixsadex.action.LOCATION_UPDATE");

        // The sender fills the location into the intent, so it must stay mutable: from API 31 that
        // takes FLAG_MUTABLE, and older devices make it mutable by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The context, request code 0 and intent all match pendingIntent, so Android returns a
            // PendingIntent equal to it. That is why removing updates with it in doStop cancels
            // the request that doStart made.
            stopIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            stopIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    public static void reStart(final Context context) {
        MFLog.d("TEST BACKGROUND = START");

        (new Thread() {
            public void run() {
                try {
                    // An interruption is swallowed, so the start still goes ahead even if the
                    // pause is cut short.
                    Thread.sleep(3000L);
                } catch (Exception e) {}

                if (instance == null) instance = new LocationService(context);
                instance.doStart();
            }
        }).start();
    }

    public static void stop(Context context) {
        if (instance == null) instance = new LocationService(context);
        instance.doStop();
        MFLog.d("TEST BACKGROUND = STOP");
    }

    private void doStart() {
        // Clears any earlier request on this PendingIntent, so the request below replaces it with
        // these settings.
        mFusedLocationClient.removeLocationUpdates(pendingIntent);

        LocationRequest locationRequest = LocationRequest.create();
        // Updates come only after the device has moved at least 20,000 metres, that is 20 km.
        locationRequest.setSmallestDisplacement(20000f);
        // Zero lets locations obtained for other requests arrive without throttling.
        locationRequest.setFastestInterval(0);
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);

        // This check runs after the removal above, so without either permission the device ends
        // with no updates registered.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mFusedLocationClient.requestLocationUpdates(locationRequest, pendingIntent);
    }

    private void doStop() {
        mFusedLocationClient.removeLocationUpdates(stopIntent);
    }
}

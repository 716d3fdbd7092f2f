/*
 * Wraps the fused location provider for one Context: getLastLocation reads the provider's last
 * known fix and passes it to a LastLocationListener, while requestLocation starts periodic
 * high-accuracy updates. Both methods check at call time that fine or coarse location permission
 * is held and do nothing otherwise. Both use the client created in the constructor.
 */
package fr.ixsadex.db;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import fr.ixsadex.util.MFLog;

public class LocationRepository {

    /**
     * Created once from the constructor's Context and reused by both methods.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private Context ctx;
    /**
     * A single callback instance kept for the repository's lifetime, so every requestLocation call
     * registers the same object with the client.
     */
    private final LocationCallback locationCallback = new LocationCallback();

    public LocationRepository(Context context) {
        ctx = context;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    public interface LastLocationListener {
        void onLastLocation(Location location);
    }

    /**
     * Asynchronous: the listener is called later from the task's success or failure path, never
     * from inside this method. If neither permission is granted the method returns without ever
     * calling the listener.
     */
    public void getLastLocation(final LastLocationListener lastLocationListener) {
        // fusedLocationClient.getLastLocation() returns null if never used

        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            MFLog.d("got last location");
                            // location may be null here even on success, so listeners must handle
                            // null.
                            lastLocationListener.onLastLocation(location);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            MFLog.d("didn't got last location");
                            MFLog.e(e.getMessage());
                            // Failure is also reported as a null location, so the listener cannot
                            // tell a failed lookup from a missing fix.
                            lastLocationListener.onLastLocation(null);
                        }
                    });
        }
    }

    public void requestLocation() {
        LocationRequest locationRequest = new LocationRequest();
        // Updates are wanted about every 10000 ms but may arrive as often as every 5000 ms.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

}

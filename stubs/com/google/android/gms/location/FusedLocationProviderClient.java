// Stand-in for Play services location's FusedLocationProviderClient: last location and updates from Android's LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class FusedLocationProviderClient {
    /** Live requests, by the app's callback or listener, so that they can be removed. */
    private static final Map<Object, android.location.LocationListener> REQUESTS = new HashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(lastKnown());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /** The newest last-known location of the enabled providers, or null. */
    Location lastKnown() {
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return request(request, callback, l -> callback.onLocationResult(new LocationResult(Collections.singletonList(l))), looper);
    }

    /** Updates reach the PendingIntent as LocationManager sends them (extra KEY_LOCATION_CHANGED), which LocationResult reads. */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
        try {
            // numUpdates is not applied here, so the PendingIntent keeps getting updates until
            // they are removed, unlike the library, which stops after that many.
            manager.requestLocationUpdates(provider(request), minTime(request), request.getSmallestDisplacement(), intent);
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        remove(callback);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent intent) {
        manager.removeUpdates(intent);
        return Tasks.forResult(null);
    }

    Task<Void> request(LocationRequest request, Object key, Consumer<Location> sink, Looper looper) {
        remove(key);
        int[] count = {0};
        android.location.LocationListener listener = location -> {
            if (++count[0] >= request.getNumUpdates()) remove(key);
            sink.accept(location);
        };
        try {
            manager.requestLocationUpdates(provider(request), minTime(request), request.getSmallestDisplacement(), listener,
                    looper != null ? looper : Looper.getMainLooper());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        synchronized (REQUESTS) {
            REQUESTS.put(key, listener);
        }
        return Tasks.forResult(null);
    }

    void remove(Object key) {
        android.location.LocationListener listener;
        synchronized (REQUESTS) {
            listener = REQUESTS.remove(key);
        }
        if (listener != null) manager.removeUpdates(listener);
    }

    /** GPS for high accuracy, else the network; the first of them that is enabled, else the passive provider. */
    String provider(LocationRequest request) {
        List<String> enabled = manager.getProviders(true);
        String[] order = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        // One platform provider serves the whole request, unlike the library's fused provider,
        // which combines several sources.
        for (String p : order) if (enabled.contains(p)) return p;
        return LocationManager.PASSIVE_PROVIDER;
    }

    private static long minTime(LocationRequest request) {
        // Asks LocationManager for the faster of the two intervals, e.g. interval 10000 ms and
        // fastest 5000 ms give 5000 ms, where the library aims at the interval.
        return Math.min(request.getInterval(), request.getFastestInterval());
    }
}

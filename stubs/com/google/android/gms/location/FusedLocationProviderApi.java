// Stand-in for Play services location's FusedLocationProviderApi (the GoogleApiClient-based calls), over Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /** Null when no location is known or permission is missing. */
    public Location getLastLocation(GoogleApiClient client) {
        try {
            // Reads LocationManager whether or not the client is connected, where Play services
            // requires a connected client.
            return new FusedLocationProviderClient(client.getContext()).lastKnown();
        } catch (SecurityException e) {
            return null;
        }
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        new FusedLocationProviderClient(client.getContext())
                .request(request, listener, listener::onLocationChanged, Looper.getMainLooper());
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}

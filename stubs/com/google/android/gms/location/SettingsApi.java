// Stand-in for Play services location's SettingsApi: the settings are met when a provider for the request is enabled.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean met = !request.requests.isEmpty();
        for (LocationRequest r : request.requests) {
            // Each request needs its provider enabled (GPS for high accuracy, otherwise network);
            // a failing Status carries no resolution, unlike Play services.
            met &= manager.isProviderEnabled(r.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        }
        return PendingResults.immediatePendingResult(new LocationSettingsResult(
                new Status(met ? CommonStatusCodes.SUCCESS : CommonStatusCodes.RESOLUTION_REQUIRED)));
    }
}

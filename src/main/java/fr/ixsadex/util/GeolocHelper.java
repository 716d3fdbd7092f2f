/*
 * Persists the id and type of the last geolocated place, and the coordinates it came from, in the
 * private "geoloc" preferences file. It also checks asynchronously whether location can be used.
 * Each setter writes with apply, so later getters see the value at once while the disk write
 * happens in the background. isLocationAvailable reports through a listener once the Play services
 * settings check answers.
 */
package fr.ixsadex.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import fr.ixsadex.MeteoFranceApplication;

public class GeolocHelper {

    private final SharedPreferences preferences;

    /**
     * Keeps the last geolocated city and the location it was found for.
     */
    public GeolocHelper(Context context) {
        preferences = context.getSharedPreferences("geoloc", Context.MODE_PRIVATE);
    }

    public String getLastGeolocatedId() {
        // Returns an empty string until an id is set. Storing null removes the key, so this then
        // returns an empty string again.
        return preferences.getString("last_geolocated_id", "");
    }

    public void setLastGeolocatedId(String id) {
        preferences.edit().putString("last_geolocated_id", id).apply();
    }

    public String getLastGeolocatedType() {
        return preferences.getString("last_geolocated_type", "");
    }

    public void setLastGeolocatedType(String type) {
        preferences.edit().putString("last_geolocated_type", type).apply();
    }

    /**
     * Null until a location was stored.
     */
    public Location getLastLocation() {
        // Only latitude is tested because setLastLocation always writes both keys together in one
        // edit.
        if (!preferences.contains("last_latitude")) {
            return null;
        }
        Location location = new Location("geoloc");
        // Each coordinate is stored as the raw bit pattern of its double in a long, since
        // preferences have no double type. This round-trips the value exactly, so 45.75 comes back
        // as 45.75, not a float approximation.
        location.setLatitude(Double.longBitsToDouble(preferences.getLong("last_latitude", 0)));
        location.setLongitude(Double.longBitsToDouble(preferences.getLong("last_longitude", 0)));
        return location;
    }

    public void setLastLocation(Location location) {
        preferences.edit()
                .putLong("last_latitude", Double.doubleToRawLongBits(location.getLatitude()))
                .putLong("last_longitude", Double.doubleToRawLongBits(location.getLongitude()))
                .apply();
    }

    public interface LocationAvailabilityListener {
        void onResult(boolean isAvailable);
    }

    public static void isLocationAvailable(final LocationAvailabilityListener listener) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(MeteoFranceApplication.getContext())
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

        // Settings are checked against a high-accuracy request that asks for updates every 10 s
        // and no faster than every 5 s.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();
                // Any other status, including one the user could resolve by changing settings,
                // counts as unavailable.
                boolean isAvailable = status.getStatusCode() == LocationSettingsStatusCodes.SUCCESS;
                boolean isEnabled = ContextCompat.checkSelfPermission(MeteoFranceApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MeteoFranceApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
                // The listener gets true only when the settings check succeeded and at least one
                // of the fine or coarse permissions is held.
                listener.onResult(isAvailable && isEnabled);
            }
        });
    }
}

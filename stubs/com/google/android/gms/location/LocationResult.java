// Stand-in for Play services location's LocationResult: the locations of one update; read from an update intent as LocationManager sends it.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED);
    }

    public static LocationResult extractResult(Intent intent) {
        if (!hasResult(intent)) return null;
        // Only a LocationManager update extra counts here and gives one location, while Play
        // services reads its own extra holding a list.
        return new LocationResult(Collections.singletonList((Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED)));
    }

    /** The newest location, or null. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}

// Stand-in for maps-utils' PolyUtil: point-in-polygon and point-near-path tests, on a flat (equirectangular) earth.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class PolyUtil {
    private static final double EARTH_RADIUS = 6371009;

    /** Ray casting in the longitude/latitude plane; geodesic is ignored. */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i), b = polygon.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** True when the point lies within tolerance metres of the path; geodesic is ignored. */
    public static boolean isLocationOnPath(LatLng point, List<LatLng> path, boolean geodesic, double tolerance) {
        // Metres per degree come from EARTH_RADIUS, and longitude degrees shrink by the cosine of
        // the point's latitude only. The library measures on a sphere instead.
        double k = Math.toRadians(1) * EARTH_RADIUS, kx = k * Math.cos(Math.toRadians(point.latitude));
        for (int i = 0; i < path.size(); i++) {
            LatLng a = path.get(i), b = path.get(Math.min(i + 1, path.size() - 1));
            double ax = (a.longitude - point.longitude) * kx, ay = (a.latitude - point.latitude) * k;
            double bx = (b.longitude - point.longitude) * kx, by = (b.latitude - point.latitude) * k;
            double dx = bx - ax, dy = by - ay, len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
            if (Math.hypot(ax + t * dx, ay + t * dy) <= tolerance) return true;
        }
        return false;
    }
}

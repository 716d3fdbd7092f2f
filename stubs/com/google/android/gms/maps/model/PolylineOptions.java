// Stand-in for Google Maps' PolylineOptions: points and colour (width taken and ignored).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }
    public PolylineOptions width(float width) { return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
}

// Stand-in for Google Maps' PolygonOptions: points and fill colour (stroke width taken and ignored).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    int fillColor;

    public PolygonOptions add(LatLng point) { points.add(point); return this; }
    public PolygonOptions strokeWidth(float width) { return this; }
    public PolygonOptions fillColor(int color) { fillColor = color; return this; }
}

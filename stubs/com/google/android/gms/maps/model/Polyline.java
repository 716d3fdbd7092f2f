// Stand-in for Google Maps' Polyline: its points, colour and tag, kept by its GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private Object tag;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        color = options.color;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public int getColor() { return color; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
}

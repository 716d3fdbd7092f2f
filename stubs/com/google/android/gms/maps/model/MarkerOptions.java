// Stand-in for Google Maps' MarkerOptions: position and icon (anchor, alpha and visibility are taken and ignored).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions anchor(float u, float v) { return this; }
    public MarkerOptions alpha(float alpha) { return this; }
    public MarkerOptions visible(boolean visible) { return this; }
}

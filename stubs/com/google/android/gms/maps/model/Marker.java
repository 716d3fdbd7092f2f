// Stand-in for Google Maps' Marker: kept by its GoogleMap; its info window is built through the map's InfoWindowAdapter.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.function.Consumer;
import java.util.function.Function;

public final class Marker {
    private final MarkerOptions options;
    private final Function<Marker, View> infoWindowSource;
    private final Consumer<Marker> onRemove;
    private View infoWindow;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker: infoWindowSource asks the map's adapter, onRemove takes the marker off the map. */
    public Marker(MarkerOptions options, Function<Marker, View> infoWindowSource, Consumer<Marker> onRemove) {
        this.options = options;
        this.infoWindowSource = infoWindowSource;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() { return options.position; }
    public BitmapDescriptor getIcon() { return options.icon; }

    public void showInfoWindow() {
        infoWindow = infoWindowSource.apply(this);
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** The view the map's InfoWindowAdapter gave when the window was last shown. */
    public View getInfoWindow() {
        return infoWindow;
    }

    public void remove() {
        onRemove.accept(this);
    }
}

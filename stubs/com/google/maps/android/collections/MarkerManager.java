// Stand-in for maps-utils' MarkerManager: groups markers in collections and routes marker and info-window clicks to them.
package com.google.maps.android.collections;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MarkerManager implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.InfoWindowAdapter {
    private final GoogleMap map;
    private final List<Collection> collections = new ArrayList<>();

    public MarkerManager(GoogleMap map) {
        // The manager does not register itself on the map, while the library makes it the map's
        // click and info-window listener. Here clicks reach collections only when something
        // forwards them.
        this.map = map;
    }

    public Collection newCollection() {
        Collection c = new Collection();
        collections.add(c);
        return c;
    }

    private Collection owner(Marker marker) {
        for (Collection c : collections) if (c.markers.contains(marker)) return c;
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Collection c = owner(marker);
        return c != null && c.markerClickListener != null && c.markerClickListener.onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Collection c = owner(marker);
        if (c != null && c.infoWindowClickListener != null) c.infoWindowClickListener.onInfoWindowClick(marker);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // This is always null, while the library asks the owning collection's InfoWindowAdapter.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    public class Collection {
        private final List<Marker> markers = new ArrayList<>();
        private GoogleMap.OnMarkerClickListener markerClickListener;
        private GoogleMap.OnInfoWindowClickListener infoWindowClickListener;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = map.addMarker(options);
            markers.add(marker);
            return marker;
        }

        public void clear() {
            for (Marker m : markers) m.remove();
            markers.clear();
        }

        public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
            markerClickListener = listener;
        }

        public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
            infoWindowClickListener = listener;
        }
    }
}

// Stand-in for Google Maps' GoogleMap (no renderer here): keeps markers, ground overlays, polygons, camera and listeners, and calls the listeners back.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private float minZoom = 2f, maxZoom = 21f;
    private LatLngBounds targetBounds;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    /** The view showing this map, for the visible region's size; null until it is made. */
    View view;

    /** Calls back on the main thread, as the real map does once it is ready. */
    void whenReady(OnMapReadyCallback callback) {
        main.post(() -> callback.onMapReady(this));
    }

    /** Nothing is drawn here: the style is taken and ignored. */
    public boolean setMapStyle(MapStyleOptions style) {
        // Always true here, while Google Maps returns false when the style cannot be parsed.
        return true;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMinZoomPreference(float zoom) { minZoom = zoom; }

    public void setMaxZoomPreference(float zoom) { maxZoom = zoom; }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) { targetBounds = bounds; }

    public CameraPosition getCameraPosition() { return camera; }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera);
        LatLng target = next.target;
        if (targetBounds != null) {
            target = new LatLng(
                    Math.max(targetBounds.southwest.latitude, Math.min(targetBounds.northeast.latitude, target.latitude)),
                    Math.max(targetBounds.southwest.longitude, Math.min(targetBounds.northeast.longitude, target.longitude)));
        }
        camera = new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, next.zoom)), next.tilt, next.bearing);
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        main.post(() -> {
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    /** No animation here: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        // The region here is a north-up box built from target and zoom only: tilt and bearing are
        // ignored, while Google Maps' visible region follows them.
        DisplayMetrics dm = view != null ? view.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        int w = view != null && view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        int h = view != null && view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        // Web Mercator: the world is 256 dp wide at zoom 0.
        double world = 256 * dm.density * Math.pow(2, camera.zoom);
        double x = (camera.target.longitude + 180) / 360;
        double y = 0.5 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(camera.target.latitude) / 2)) / (2 * Math.PI);
        double dx = w / 2.0 / world, dy = h / 2.0 / world;
        return new Projection(new VisibleRegion(new LatLngBounds(
                new LatLng(latitudeAt(y + dy), (x - dx) * 360 - 180),
                new LatLng(latitudeAt(y - dy), (x + dx) * 360 - 180))));
    }

    private static double latitudeAt(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::infoWindowFor, markers::remove);
        markers.add(marker);
        return marker;
    }

    private View infoWindowFor(Marker marker) {
        if (infoWindowAdapter == null) return null;
        View v = infoWindowAdapter.getInfoWindow(marker);
        // Without an adapter, or when both adapter methods give null, the window is null here,
        // where Google Maps draws its default window.
        return v != null ? v : infoWindowAdapter.getInfoContents(marker);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options, groundOverlays::remove);
        groundOverlays.add(overlay);
        return overlay;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        // Polylines and tile overlays are not kept here, so clear and the getters miss them;
        // Google Maps' clear removes them too.
        return new Polyline(options);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return new TileOverlay(options);
    }

    public void clear() {
        markers.clear();
        groundOverlays.clear();
        polygons.clear();
    }

    /** Read back what the app put on the map. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }
    public List<GroundOverlay> getGroundOverlays() { return new ArrayList<>(groundOverlays); }
    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }

    public void setOnCameraIdleListener(OnCameraIdleListener l) { cameraIdleListener = l; }
    public void setOnCameraMoveListener(OnCameraMoveListener l) { cameraMoveListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { mapLongClickListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoWindowClickListener = l; }
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    /** What a tap on the map would do. */
    public void performMapClick(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    public void performMapLongClick(LatLng point) {
        if (mapLongClickListener != null) mapLongClickListener.onMapLongClick(point);
    }

    /** A tap on a marker: its listener, else the default of showing the marker's info window. */
    public void performMarkerClick(Marker marker) {
        // The default here only shows the info window, while Google Maps also moves the camera to
        // the marker.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    public void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }
}

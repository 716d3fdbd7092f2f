// Stand-in for Google Maps' GroundOverlay: kept by its GoogleMap until removed.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class GroundOverlay {
    private final GroundOverlayOptions options;
    private final Consumer<GroundOverlay> onRemove;

    public GroundOverlay(GroundOverlayOptions options, Consumer<GroundOverlay> onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    /**
     * Bounds and transparency only; Google Maps also exposes position, bearing, image.
     */
    public LatLngBounds getBounds() { return options.bounds; }
    public float getTransparency() { return options.transparency; }

    public void remove() {
        onRemove.accept(this);
    }
}

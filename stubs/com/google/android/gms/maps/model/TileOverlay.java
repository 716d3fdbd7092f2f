// Stand-in for Google Maps' TileOverlay: its transparency (no renderer here to draw tiles).
package com.google.android.gms.maps.model;

public final class TileOverlay {
    private float transparency;

    public TileOverlay(TileOverlayOptions options) {
        transparency = options.transparency;
    }

    public float getTransparency() { return transparency; }
    public void setTransparency(float transparency) { this.transparency = transparency; }
}

// Stand-in for Google Maps' TileOverlayOptions: the transparency (provider, fade-in and visibility are taken and ignored).
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    float transparency;

    public TileOverlayOptions tileProvider(TileProvider provider) { return this; }
    public TileOverlayOptions fadeIn(boolean fadeIn) { return this; }
    public TileOverlayOptions transparency(float transparency) { this.transparency = transparency; return this; }
    public TileOverlayOptions visible(boolean visible) { return this; }
}

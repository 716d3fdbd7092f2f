// Stand-in for Google Maps' UrlTileProvider: the app gives each tile's URL (no renderer here to fetch them).
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    /**
     * Tile width and height are ignored.
     */
    public UrlTileProvider(int width, int height) {
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}

// Stand-in for Google Maps' MapView: a plain empty view holding a GoogleMap stand-in (nothing is drawn).
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap();
        map.view = this;
    }

    MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
    }

    /**
     * Calls back with no lifecycle calls forwarded, which Google Maps' MapView needs.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        map.whenReady(callback);
    }
}

// Stand-in for Google Maps' UiSettings: the gesture switches the app sets (toolbar and compass taken and ignored).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean rotate = true, tilt = true;

    public boolean isRotateGesturesEnabled() { return rotate; }
    public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }
    public boolean isTiltGesturesEnabled() { return tilt; }
    public void setTiltGesturesEnabled(boolean enabled) { tilt = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { }
    public void setCompassEnabled(boolean enabled) { }
}

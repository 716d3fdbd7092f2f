// Stand-in for Google Maps' BitmapDescriptorFactory: the two factories the app uses.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static final float HUE_AZURE = 210.0f;

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        // The hue is dropped, so every default marker looks alike here.
        return new BitmapDescriptor(null);
    }
}

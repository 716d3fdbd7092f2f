/*
 * Static helper that cannot be instantiated: true only when the connectivity service exists,
 * reports an active network, and that network says it is connected; false otherwise.
 */
package fr.ixsadex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public final class Connectivity {

    private Connectivity() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

/*
 * Asks ContextCompat.checkSelfPermission about each permission in order and returns true at the
 * first one that is not PERMISSION_GRANTED.
 */
package io.brilebex.android.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtils {

    /**
     * True when at least one of the permissions is not granted.
     */
    public static boolean arePermissionsMissing(@NonNull Context context, @NonNull String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        // Reached when every permission is granted, and also for an empty array, which counts as
        // nothing missing.
        return false;
    }
}

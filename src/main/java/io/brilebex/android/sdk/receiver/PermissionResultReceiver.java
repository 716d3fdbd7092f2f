package io.brilebex.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Receives, as a local broadcast, the result of a permission request made by
 * RequestPermissionsActivity.
 */
public abstract class PermissionResultReceiver extends BroadcastReceiver {

    public static final String ACTION = "io.brilebex.android.sdk.receiver.PERMISSION_RESULT";
    public static final String EXTRA_PERMISSIONS = ACTION + ".EXTRA_PERMISSIONS";
    public static final String EXTRA_GRANT_RESULTS = ACTION + ".EXTRA_GRANT_RESULTS";

    @NonNull
    public static Intent createResultIntent(@NonNull String[] permissions, @NonNull int[] grantResults) {
        return new Intent(ACTION)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_GRANT_RESULTS, grantResults);
    }
}

/*
 * Receives the answer to a permission request from RequestPermissionsActivity. createResultIntent
 * packs the requested permissions and their grant results into a local broadcast. onReceive
 * continues the SDK's location workflow only when every permission was granted.
 */
package io.brilebex.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import io.brilebex.android.sdk.Brilebex;

/**
 * Receives, as a local broadcast, the result of a permission request made by
 * RequestPermissionsActivity. When every permission asked was granted, the SDK's location
 * workflow goes on.
 */
public class PermissionResultReceiver extends BroadcastReceiver {

    public static final String ACTION = "io.brilebex.android.sdk.receiver.PERMISSION_RESULT";
    /**
     * Both extra keys are built from ACTION, so they cannot clash with other apps' extras.
     */
    public static final String EXTRA_PERMISSIONS = ACTION + ".EXTRA_PERMISSIONS";
    public static final String EXTRA_GRANT_RESULTS = ACTION + ".EXTRA_GRANT_RESULTS";

    @NonNull
    public static Intent createResultIntent(@NonNull String[] permissions, @NonNull int[] grantResults) {
        return new Intent(ACTION)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_GRANT_RESULTS, grantResults);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the grant results are read; the permission names travel in the intent but are not
        // checked here.
        int[] grantResults = intent.getIntArrayExtra(EXTRA_GRANT_RESULTS);
        // an interrupted request answers with no result
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // A single refusal ends the flow, so no location is followed.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // The SDK is reached through Brilebex.get() and called without force. If the user is not
        // opted in, or the no-op SDK is in use, nothing more happens; otherwise the granted
        // permissions start the following of locations.
        Brilebex.get().startLocationPermissionWorkflow(context);
    }
}

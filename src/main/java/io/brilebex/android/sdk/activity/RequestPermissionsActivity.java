/*
 * A screen with no layout of its own that asks the user for the runtime permissions carried in its
 * launching intent and passes the outcome to local listeners. Callers build the intent with
 * createIntent. onCreate reads the array back and finishes at once if the extra or its value is
 * absent, or if nothing is missing; otherwise it calls ActivityCompat.requestPermissions. The
 * system then calls onRequestPermissionsResult, which rebroadcasts the names and grant codes
 * through LocalBroadcastManager and closes the activity. When every permission is already granted,
 * no broadcast is sent.
 */
package io.brilebex.android.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import io.brilebex.android.sdk.receiver.PermissionResultReceiver;
import io.brilebex.android.sdk.util.Logger;
import io.brilebex.android.sdk.util.PermissionUtils;

import java.util.Arrays;

@SuppressWarnings("unused")
public class RequestPermissionsActivity extends Activity {

    private static final String TAG = RequestPermissionsActivity.class.getSimpleName();
    private static final String EXTRA_PERMISSIONS =
            "io.brilebex.android.sdk.activity.RequestPermissionsActivity.EXTRA_PERMISSIONS";
    /**
     * Matches the callback to the request made in onCreate. A result with any other code is not
     * broadcast, but the activity still finishes.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x01;

    @NonNull
    public static Intent createIntent(Context context, String[] permissions) {
        Intent intent = new Intent(context, RequestPermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        return intent;
    }

    /**
     * Checks only that the key is present; the stored value may still be null, so getPermissions
     * can return null even when this is true.
     */
    public static boolean hasPermissions(@Nullable Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_PERMISSIONS);
    }

    @Nullable
    public static String[] getPermissions(@NonNull Intent intent) {
        if (!hasPermissions(intent)) {
            return null;
        }
        return intent.getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (!hasPermissions(intent)) {
            finish();
        } else {
            String[] permissions = getPermissions(intent);
            // Covers an intent whose extra exists but holds no array.
            if (permissions == null) {
                finish();
            } else if (PermissionUtils.arePermissionsMissing(this, permissions)) {
                Logger.debug(TAG, "Permissions %s not granted yet. Requesting them...",
                        Arrays.toString(permissions));
                ActivityCompat.requestPermissions(this,
                        permissions,
                        PERMISSION_REQUEST_CODE);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                Logger.debug(TAG, "Permissions request result: %s %s",
                        Arrays.toString(permissions),
                        Arrays.toString(grantResults));
                // Forward the result to the local listeners
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
                Intent intent =
                        PermissionResultReceiver.createResultIntent(permissions, grantResults);
                manager.sendBroadcast(intent);
                break;
        }

        // Sits outside the switch so that the activity closes for every request code.
        finish();
    }
}

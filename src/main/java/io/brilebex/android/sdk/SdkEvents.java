package io.brilebex.android.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import io.brilebex.android.sdk.activity.RequestPermissionsActivity;
import io.brilebex.android.sdk.iab.IABOptinManager;
import io.brilebex.android.sdk.util.Prefs;

/**
 * The started SDK: keeps the opt-in (following the IAB consent when a consent tool is present) and
 * asks for the location permissions.
 */
class SdkEvents extends Brilebex {

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Application application;
    private final IABOptinManager optinManager;

    SdkEvents(@NonNull Application application) {
        this.application = application;
        optinManager = new IABOptinManager(this, application);
    }

    @Override
    public void setOptin(boolean optin) {
        Prefs.setOptin(application, optin);
    }

    @Override
    public boolean isOptin() {
        return Prefs.getOptin(application, false);
    }

    /**
     * Asks for the location permissions if the user opted in, or whatever the opt-in when forced.
     */
    @Override
    public void startLocationPermissionWorkflow(Context context, boolean force) {
        if (!force && !isOptin()) {
            return;
        }
        Intent intent = RequestPermissionsActivity.createIntent(context, LOCATION_PERMISSIONS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startLocationPermissionWorkflow(Context context) {
        startLocationPermissionWorkflow(context, false);
    }

    @Override
    public void displayOptinDialog(FragmentActivity context, boolean dialog) {
        startLocationPermissionWorkflow(context);
    }

    @Override
    public void displayOptinDialog(FragmentActivity context) {
        startLocationPermissionWorkflow(context);
    }
}

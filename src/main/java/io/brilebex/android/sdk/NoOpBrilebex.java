/*
 * Gives a version of the SDK in which every call does nothing.
 */
package io.brilebex.android.sdk;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * The SDK when it is not started or cannot run here: does nothing, never opted in.
 */
class NoOpBrilebex extends Brilebex {

    @Override
    public void setOptin(boolean optin) {
    }

    @Override
    public boolean isOptin() {
        // The user is never opted in, so callers that check the opt-in take no action.
        return false;
    }

    @Override
    public void startLocationPermissionWorkflow(Context context, boolean force) {
    }

    @Override
    public void startLocationPermissionWorkflow(Context context) {
    }

    @Override
    public void displayOptinDialog(FragmentActivity context, boolean dialog) {
    }

    @Override
    public void displayOptinDialog(FragmentActivity context) {
    }
}

/*
 * Adds camera-based direction detection through UmooveManager to an ad, but only when it is
 * constructed with an Activity. After construction, initUmoove must be called with a listener. On
 * Android M and later it either starts the manager at once or first launches
 * MAdvertisePermissionActivity, whose callback starts it later. mIsUmooveEnabled is cleared by a
 * construction without an Activity, a camera permission denial, an engine that is unavailable, or
 * terminateUmoove, and nothing sets it back to true. Setup is attempted at most once per instance.
 */
package com.soltebex.sdk.umoove;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.util.Logger;
import com.soltebex.util.BeaconConfigReader;
import com.umoove.all.UmooveListener;

public class UmooveUtils {

    private static final String TAG = "FaceDetectionTAG";
    private Activity mContext;

    private UmooveListener mUmooveListener;

    private UmooveManager mUmooveManager;
    /**
     * True only after construction with an Activity, and turned off for good by denial, engine
     * failure or termination; initUmoove and the permission callback both check it before starting
     * anything.
     */
    private boolean mIsUmooveEnabled;

    /**
     * Set by the first initUmoove call that has a non-null listener, even when the permission
     * request is still pending, so later calls never issue a second request.
     */
    private boolean mIsSetupComplete;
    private MNGAdResponse mAdResponse;

    public UmooveUtils(Context context, MNGAdResponse response) {
        Logger.debug(TAG, "Umoove Utils setup");
        mIsUmooveEnabled = false;
        mIsSetupComplete = false;

        // Only an Activity can launch the permission screen and host the engine; with any other
        // context the helper stays disabled and initUmoove does nothing.
        if (context != null && context instanceof Activity) {
            mContext = (Activity) context;
            mAdResponse = response;
            mIsUmooveEnabled = true;
            Logger.debug(TAG, "Umoove enabled");
        } else {
            Logger.debug(TAG, "Discarding umoove: Context is not an activity, an activity is needed" +
                    " for umoove.");
        }
    }

    /**
     * Starts the engine only if permission was granted and the helper is still enabled and still
     * holds a listener, so a terminateUmoove call made while the permission screen is open (which
     * clears both) keeps the engine from starting; a denial is also reported through
     * BeaconConfigReader.
     */
    private MAdvertisePermissionActivity.PermissionListener getPermissionListener() {
        return new MAdvertisePermissionActivity.PermissionListener() {
            @Override
            public void permissionResult(boolean isPermissionGranted) {

                if (isPermissionGranted && mIsUmooveEnabled && mUmooveListener != null) {
                    setupUmoove();
                } else {
                    mIsUmooveEnabled = false;
                    if (!isPermissionGranted) {
                        new BeaconConfigReader(mContext).reportPermissionDenied();
                    }
                }
            }
        };
    }

    /**
     * If the manager is null or reports that its engine is not available, the helper is disabled
     * instead of started; otherwise directions are configured and enabled before the sensors and
     * detection are started.
     */
    private void setupUmoove() {
        mUmooveManager = getUmooveManager(mUmooveListener);

        if (mUmooveManager != null && mUmooveManager.checkUmooveEngineAvailable()) {
            Logger.debug(TAG, "Got umoove manager");
            mUmooveManager.setDirectionsParameters(50f, 20, 1000);
            mUmooveManager.enableDirections(true);
            mUmooveManager.startSensors();
            mUmooveManager.start(true);
            Logger.debug(TAG, "Started Umoove detection");
        } else {
            mIsUmooveEnabled = false;
            Logger.debug(TAG, "Unsuccessful umoove manager request");
        }
    }

    /**
     * Any exception from getInstance is logged and turned into null, which sends setupUmoove into
     * its disabled branch.
     */
    private UmooveManager getUmooveManager(UmooveListener umooveListener) {
        try {
            return UmooveManager.getInstance(mContext, umooveListener, false,
                    mAdResponse.getUmooveConfig());
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * The listener is registered statically before the activity starts, so the permission activity
     * can report its result back to this instance.
     */
    private void requestPermission() {
        MAdvertisePermissionActivity.setPermissionListener(getPermissionListener());
        mContext.startActivity(new Intent(mContext, MAdvertisePermissionActivity.class));
    }

    public Context getContext() {
        return mContext;
    }

    public void initUmoove(UmooveListener umooveListener) {
        if (!mIsSetupComplete && mIsUmooveEnabled) {
            if (umooveListener != null) {
                mUmooveListener = umooveListener;

                // Runtime camera permission exists only from API 23; on older versions it is
                // granted at install time, so setup runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        Logger.debug(TAG, "Camera permission not granted, camera permission" +
                                " request" +
                                " process start.");
                        requestPermission();
                    } else {
                        Logger.debug(TAG, "Camera permission granted");
                        setupUmoove();
                    }
                } else {
                    setupUmoove();
                }
                mIsSetupComplete = true;
            }
        }
    }

    public boolean isUmooveEnabled() {
        return mIsUmooveEnabled;
    }


    /**
     * May be called at any time; clearing the enabled flag also stops a pending permission result
     * from starting the engine.
     */
    public void terminateUmoove() {

        Logger.debug(TAG, "Terminating umoove");
        mIsUmooveEnabled = false;

        if (mUmooveListener != null) {
            mUmooveListener = null;
        }

        if (mUmooveManager != null) {
            mUmooveManager.terminate();
            mUmooveManager = null;
        }
    }
}

/*
 * Holds process-wide device and app settings in static fields, so every caller sees the same
 * values through paired getters and setters. Defaults hold until a setter runs: location
 * authorization true, source wake-up false, protocol HTTP, the rest null.
 */
package com.galmezo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

class DeviceInfo {

    private static String applicationVersionName;
    private static String advertiserId = null;
    private static String key = null;
    private static boolean locationAuthorization = true;
    /**
     * Boxed so that null can mean the state was never set, as distinct from true or false.
     */
    private static Boolean locationEnabled = null;
    private static boolean sourceWakeUp = false;
    private static Protocol protocol = Protocol.HTTP;

    static void setSourceWakeUp(boolean swu){
        sourceWakeUp = swu;
    }

    static boolean getSourceWakeUp(){
        return sourceWakeUp;
    }

    static void setLocationEnabled(Boolean le){
        locationEnabled = le;
    }

    static Boolean getLocationEnabled(){
        return locationEnabled;
    }

    static void setLocationAuthorization(boolean la){
        locationAuthorization = la;
    }

    static boolean getLocationAuthorization(){
        return locationAuthorization;
    }

    static void setKey(String k){
        key = k;
    }

    static String getKey(){
        return key;
    }

    static void setProtocol(Protocol k){
        protocol = k;
    }

    static Protocol getProtocol(){
        return protocol;
    }

    /**
     * Returns null until setApplicationVersionName has run at least once.
     */
    public static String getApplicationVersionName() {
        return applicationVersionName;
    }

    public static void setApplicationVersionName(Context context) {
        String vName;

        try {
            // Flag 0 requests no extra package details, since only versionName is read.
            vName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this package name, the fixed text is stored and
            // no exception escapes.
            vName = "unknown";
        }
        applicationVersionName = vName;
    }


    static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }


    static String getAdvertiserId() {
        return advertiserId;
    }


    /**
     * False both before any set and after setAdvertiserId(null).
     */
    static boolean hasAdvertiserId() {
        return advertiserId != null;
    }

    static void setAdvertiserId(String adID) {
        advertiserId = adID;
    }

}

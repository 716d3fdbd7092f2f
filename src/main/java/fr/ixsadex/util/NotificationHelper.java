/*
 * Reads and writes push and vigilance settings in the shared preferences supplied by
 * NavigationDrawerFragment. The push registration id is stored with the app's version code, and
 * getPushId returns "" once that code changes, so the app registers again after an update.
 * Vigilance registration ids stay in these preferences with a timestamp, and red-vigilance ids go
 * to RedVigilanceHelper. Every write uses apply, which saves to disk in the background.
 */
package fr.ixsadex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import fr.ixsadex.fragment.base.NavigationDrawerFragment;

import timber.log.Timber;

public class NotificationHelper {

    private static String TAG = NotificationHelper.class.getSimpleName();

    private SharedPreferences mPreferences;

    private Context mContext;

    public NotificationHelper(Context context) {
        mPreferences = NavigationDrawerFragment.getSharedPreferences(context);
        mContext = context;
    }


    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            // Looks up the app's own package, so NameNotFoundException is wrapped in an unchecked
            // exception.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    /**
     * A type that is neither value, such as null, returns "".
     */
    public String getAzureRegistrationId(AzureRegistration type) {
        if (type == AzureRegistration.Vigilance) {
            return mPreferences.getString("asureRegistrationId", "");
        }
        if (type == AzureRegistration.RedVigilance) {
            return new RedVigilanceHelper(mContext).getRegistrationId();
        }
        return "";
    }

    public String getPushId() {
        String registrationId = mPreferences.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Timber.tag(TAG).d("Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = mPreferences.getInt("appVersion", Integer.MIN_VALUE);
        // With the Integer.MIN_VALUE default, a missing stored version counts as changed and the
        // id is not returned.
        int currentVersion = getAppVersion(mContext);
        if (registeredVersion != currentVersion) {
            Timber.tag(TAG).d("App version changed.");
            return "";
        }
        return registrationId;
    }
    public String getVigilanceDeptId() {
        return mPreferences.getString("pushVigilanceDptId", "");
    }

    public boolean isVigilanceDeptActivated() {
        return mPreferences.getBoolean("pushVigilanceActivationStatus", false);
    }

    public void setVigilanceDeptActivated(boolean active) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("pushVigilanceActivationStatus", active);
        editor.apply();
    }

    /**
     * True more than 180000 ms after the last Vigilance id was stored, and true when none was
     * stored, since the default is 0.
     */
    public boolean shouldUpdateAzureRegistration() {
        long date = mPreferences.getLong("regaistration_id_date", 0);
        return System.currentTimeMillis() > date + 1000 * 60 * 3;
    }

    /**
     * Only the Vigilance branch records the timestamp that shouldUpdateAzureRegistration reads;
     * red-vigilance stores leave it unchanged.
     */
    public void storeAzureRegistrationId(AzureRegistration type, String aregistrationId) {
        if (type == AzureRegistration.Vigilance) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("asureRegistrationId", aregistrationId);
            editor.putLong("regaistration_id_date", System.currentTimeMillis());
            editor.apply();
        } else if (type == AzureRegistration.RedVigilance) {
            new RedVigilanceHelper(mContext).storeRegistrationId(aregistrationId);
        }
    }

    /**
     * Saves the id together with the current version code, the pair that getPushId checks.
     */
    public void storePushId(String registrationId) {
        int appVersion = getAppVersion(mContext);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("registration_id", registrationId);
        editor.putInt("appVersion", appVersion);
        editor.apply();

    }

    public void storeVigilanceDeptId(String id) {

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("pushVigilanceDptId", id);
        editor.apply();

    }

    /**
     * Chooses where a registration id is kept: these preferences for Vigilance, RedVigilanceHelper
     * for RedVigilance.
     */
    public enum AzureRegistration {
        Vigilance,
        RedVigilance
    }
}

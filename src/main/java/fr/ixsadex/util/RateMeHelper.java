/*
 * Keeps launch counters for a rate-me prompt in private shared preferences. Constructing it resets
 * every counter and flag whenever the stored rater version differs from the version hard-coded
 * here. addOneLaunch counts a launch only while connected and clears the shown flag each time it
 * counts.
 */
package fr.ixsadex.util;

import android.content.Context;
import android.content.SharedPreferences;

import fr.ixsadex.Config;

public class RateMeHelper {
    private static String TAG = "RateMeHelper";
    private static final int DISPLAY_PERIOD = Config.RATE_ME_PERIOD;
    private Context mContext;

    public RateMeHelper(Context context) {
        mContext = context;
        SharedPreferences preferences = getSharedPreferences();
        // A missing key reads as "none", so the very first construction also triggers the reset.
        if (!"7.6.10".equals(preferences.getString("VERSION_RATER", "none"))) {
            initData(preferences);
        }
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("RATER_ME", Context.MODE_PRIVATE);
    }

    private void initData(SharedPreferences preferences) {
        preferences.edit().putInt("NB_LAUNCH", 0).apply();
        preferences.edit().putBoolean("IS_RATED", false).apply();
        preferences.edit().putBoolean("IS_REFUSED", false).apply();
        preferences.edit().putBoolean("IS_SHOWN", false).apply();
        // Storing the version marks the reset as done, so later constructions with the same
        // version keep the counters.
        preferences.edit().putString("VERSION_RATER", "7.6.10").apply();
    }

    public void addOneLaunch() {
        if(Connectivity.isConnected(mContext)) {
            SharedPreferences preferences = getSharedPreferences();
            // Read, increment and write are separate steps, so the stored count only grows by one
            // per connected call.
            int laucnh = preferences.getInt("NB_LAUNCH", 0);
            laucnh++;
            preferences.edit().putInt("NB_LAUNCH", laucnh).apply();
            preferences.edit().putBoolean("IS_SHOWN", false).apply();
        }
    }


}

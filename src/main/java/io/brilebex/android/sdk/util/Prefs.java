/*
 * Keeps two keys in one private SharedPreferences file, which get() fetches again on every call.
 * Writes go through apply(), so they show in memory at once and reach disk in the background.
 */
package io.brilebex.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

/**
 * The SDK's own settings (opt-in, partner name), in a private preferences file.
 */
public class Prefs {

    private static final String OPTIN = "optin";
    private static final String PARTNER_NAME = "partner_name";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("io.brilebex.android.sdk", Context.MODE_PRIVATE);
    }

    /**
     * The stored opt-in, or defaultValue when none is stored.
     */
    @Nullable
    public static Boolean getOptin(Context context, @Nullable Boolean defaultValue) {
        SharedPreferences preferences = get(context);
        // contains() tells an unset opt-in from a stored false. With nothing stored, the caller's
        // defaultValue comes back, even when it is null. The false passed to getBoolean is never
        // returned for a missing key.
        return preferences.contains(OPTIN) ? Boolean.valueOf(preferences.getBoolean(OPTIN, false)) : defaultValue;
    }

    public static void setOptin(Context context, boolean optin) {
        get(context).edit().putBoolean(OPTIN, optin).apply();
    }

    public static void setPartnerName(Context context, String partnerName) {
        get(context).edit().putString(PARTNER_NAME, partnerName).apply();
    }
}

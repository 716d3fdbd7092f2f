// Stand-in for the Smart AdServer 7 SDK's SASConfiguration: accepts the settings the app gives (no ad server here).
package com.smartadserver.android.library.util;

import android.content.Context;

/**
 * Ignores configure and location settings; keeps only the logging flag.
 */
public class SASConfiguration {
    private static final SASConfiguration INSTANCE = new SASConfiguration();
    private boolean loggingEnabled;

    public static SASConfiguration getSharedInstance() {
        return INSTANCE;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public void configure(Context context, int siteId) {
    }

    public void setAutomaticLocationDetectionAllowed(boolean allowed) {
    }
}

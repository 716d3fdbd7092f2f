// Stand-in for Play Core's AppUpdateManagerFactory: no Play Store here, so the manager never has an update.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        // The context is ignored.
        return new AppUpdateManager();
    }
}

/*
 * Tracks whether the app is in the foreground by counting started activities, through one shared
 * instance. Callers report each activity start and stop, and the supplied listener hears when the
 * count reaches zero or when a start follows a reported background.
 */
package fr.ixsadex.util;

import android.app.Activity;
import android.util.Log;

public class ApplicationManager {

    public static final String TAG = ApplicationManager.class.getSimpleName();
    private static ApplicationManager instance = null;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static ApplicationManager getInstance() {
        if (instance == null) {
            instance = new ApplicationManager();
        }
        return instance;
    }

    public interface ForegroundListener {
        void onBecameForeground();
        void onBecameBackground();
    }

    /**
     * Starts false, so the very first activity start logs "still foreground" instead of firing
     * onBecameForeground.
     */
    private boolean wasInBackground;
    // Number of currently started activities; zero means the app is in the background.
    private int stateCounter;


    public void onActivityStarted(Activity act, ForegroundListener lis) {
        stateCounter++;
        if (wasInBackground) {
            wasInBackground = false;
            Log.i(TAG, "went foreground");
            // Listener exceptions are logged and swallowed, so the counter update has already
            // happened.
            try {
                lis.onBecameForeground();
            } catch (Exception ex) {
                Log.e(TAG, "Listener threw exception!", ex);
            }
        } else {
            Log.d(TAG, "still foreground");
        }
    }

    public void onActivityStopped(Activity act, ForegroundListener lis) {
        stateCounter--;
        // A configuration-change stop still decrements the counter but never fires the background
        // callback.
        if (act.isChangingConfigurations()) {
            Log.d(TAG, "isChangingConfigurations");
        } else {
            if (isBackground() ) {
                wasInBackground = true;
                Log.i(TAG, "went background");
                try {
                    lis.onBecameBackground();
                } catch (Exception ex) {
                    Log.e(TAG, "Listener threw exception!", ex);
                }
            } else {
                Log.d(TAG, "still foreground");
            }
        }
    }

    /**
     * Example: two started activities, one stops, counter becomes 1, so not background.
     */
    public boolean isBackground(){
        return stateCounter == 0;
    }
}

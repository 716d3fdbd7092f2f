/*
 * The application class's onCreate stores the instance and application context in static fields.
 * It then starts, in this order, the REST client, the data manager that uses it, ads, the consent
 * tool, Parse and the unlock receiver. A lifecycle callback counts started activities to keep
 * isInBackground current. setAppOptOut and saveLastShownConsent write the opt-out flag and the
 * last display time to the default preferences for other code to read.
 */
package fr.ixsadex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.atinternet.tracker.Tracker;
import com.lanrovo.cmp.consent.ConsentManager;
import com.lanrovo.cmp.consent.consentUtils.Consent;
import com.parse.Parse;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Configuration;

import org.androidannotations.annotations.EApplication;

import fr.ixsadex.manager.DataManager;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.util.AdUtils;
import fr.ixsadex.util.CMPUtils;
import fr.ixsadex.widget.receiver.PhoneUnlockedReceiver;

/**
 * The phone app: holds the context for the code that has none at hand, and tells whether the app
 * is in the background.
 */
@EApplication
public class MeteoFranceApplication extends Application implements Configuration.Provider {

    /**
     * Null until onCreate has run; getInstance returns it as it is.
     */
    private static MeteoFranceApplication instance;

    /**
     * Holds the application context, so keeping it in a static field keeps no activity alive.
     */
    public static Context context;

    public static Tracker tracker;

    /**
     * True while none of the app's activities is started.
     */
    public static boolean isInBackground = true;

    /**
     * Only touched by the lifecycle callbacks, which the platform calls on the main thread.
     */
    private int startedActivities;

    public static MeteoFranceApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    /**
     * The user opts out of the audience measurement unless the consent tool allowed its purpose
     * (IAB purpose 5, measurement).
     */
    public void setAppOptOut() {
        Consent consent = ConsentManager.getSharedInstance().getConsent();
        // No stored consent counts as a refusal: optOut is true unless purpose 5 is among the
        // allowed ones.
        boolean optOut = consent == null || !consent.getAllowedPurposes().contains(5);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("app_opt_out", optOut).apply();
    }

    /**
     * Keeps when the consent tool was last shown.
     */
    public void saveLastShownConsent() {
        // Stored as wall-clock milliseconds.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("last_shown_consent", System.currentTimeMillis()).apply();
    }

    /**
     * WorkManager (the Glance widgets' workers and sessions) starts on demand with this set-up:
     * no manifest merger adds its initializer here.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code started below can already use getInstance and
        // getContext.
        instance = this;
        context = getApplicationContext();
        tracker = new Tracker(this);
        // RestClient is initialized before DataManager because DataManager is handed it.
        RestClient.get().init();
        DataManager.get().init(RestClient.get());
        AdUtils.Companion.initAds(this);
        CMPUtils.INSTANCE.initialize(this);
        // Parse gets the package name as both its application id and its client key.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getPackageName())
                .clientKey(getPackageName())
                .server(Config.PARSE_SERVER_URL)
                .build());
        // refreshes the Glance widgets when the phone is unlocked
        ContextCompat.registerReceiver(this, new PhoneUnlockedReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT), ContextCompat.RECEIVER_EXPORTED);
        // Registered on the application, so the callbacks see every activity of the process for as
        // long as the process lives.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The new screen is started before the old one is stopped, so switching from A to
                // B moves the count 1, 2, 1 and never touches 0. Only leaving the last started
                // activity makes isInBackground true.
                startedActivities++;
                isInBackground = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                isInBackground = startedActivities == 0;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

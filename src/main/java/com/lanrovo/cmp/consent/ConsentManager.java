package com.lanrovo.cmp.consent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lanrovo.cmp.activities.ConsentSettingsActivity;
import com.lanrovo.cmp.activities.ConsentToolActivity;
import com.lanrovo.cmp.consent.consentUtils.Consent;
import com.lanrovo.cmp.consent.consentUtils.ConsentHandler;
import com.lanrovo.cmp.consent.consentUtils.Language;
import com.lanrovo.cmp.utils.CacheManager;
import com.lanrovo.cmp.utils.Utils;
import com.lanrovo.cmp.vendorlist.VendorListManager;
import com.lanrovo.cmp.vendorlist.VendorListManagerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The entry class of the Consent Management Library to interact with the platform.
 * It is based on the singleton pattern (see getSharedInstance method).
 */
public class ConsentManager implements VendorListManagerListener {

    /**
     * Listener that can be used to be notified when the consent settings are closed.
     */
    public interface OnConsentSettingsClosedListener {

        void onConsentSettingsClosed();
    }

    /**
     * The single instance keeps only the application context taken in configure, never an
     * activity, so holding it in a static field ties it to the process lifetime.
     */
    @SuppressLint("StaticFieldLeak")
    private static final ConsentManager sharedInstance = new ConsentManager();
    private Context application;
    private boolean consentToolIsShown;
    private boolean isConfigured;
    private boolean subjectToGDPR;
    private ConsentToolConfiguration consentToolConfiguration;
    private VendorListManager vendorListManager;
    private boolean isNewVendorConfig;
    private ConsentManagerListener listener;
    private OnConsentSettingsClosedListener onConsentSettingsClosedListener;
    private Language language;
    private boolean showConsentToolIfLAT;
    /**
     * Set when showConsentTool is asked to show while no activity is started; onActivityStarted
     * replays the request once the first activity starts.
     */
    private boolean mPendingShow;
    /**
     * Counts activities between onActivityStarted and onActivityStopped; zero means the app has no
     * started activity, so the tool is not launched.
     */
    private int mStartedActivities;

    private ConsentManager() {
    }

    /**
     * Method to access the instance: please use this method to get an instance.
     *
     * @return the ConsentManager instance
     */
    public static ConsentManager getSharedInstance() {
        return sharedInstance;
    }

    /**
     * Runs on a new thread because AdvertisingIdClient.getAdvertisingIdInfo blocks and cannot be
     * called on the main thread. With limited ad tracking on and showConsentToolIfLAT off, the
     * cache is reset and an AUTOMATIC consent is saved without any UI. Otherwise the listener is
     * asked, or the tool is shown directly.
     */
    private void handleVendorListChanged() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isLimitAdTrackingEnabled = false;
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application);
                    isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    // When Play services are missing or repairable, tracking is treated as not
                    // limited, so the normal consent flow still runs.
                    isLimitAdTrackingEnabled = false;
                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                    vendorListManager.resetTimer();
                    // Neither a consent is saved nor the tool shown; the vendor list timer is
                    // reset instead.
                    return;
                }
                if (isLimitAdTrackingEnabled && !showConsentToolIfLAT) {
                    CacheManager.getInstance(application).resetCmpCache();
                    // The encoding is passed as its ordinal, so AUTOMATIC is saved as 0.
                    ConsentHandler.getInstance(application).saveCurrentConsent(Consent.ConsentEncoding.AUTOMATIC.ordinal());
                } else if (listener != null) {
                    // In case of a vendor list change, call the listener method (if any) to ask for redisplaying the tool
                    listener.onShowConsentToolRequest(ConsentHandler.getInstance(application).getPreviousConsent());
                } else {
                    // Called from this worker thread; if no activity is started, this only marks
                    // the show as pending.
                    showConsentTool(false);
                }
            }
        }).start();
    }

    /**
     * Returns true when the authorized vendor IDs in the new configuration differ from the cached
     * ones. Any failure, such as an unreadable config or a missing "AuthorizedVendors" array, also
     * counts as a change.
     */
    private boolean isNewVendorsConfig(ConsentToolConfiguration tempConfiguration) {
        try {
            List<Integer> previousVendors = CacheManager.getInstance(application).getConfigAuthorizedVendors();
            List<Integer> newVendors = new ArrayList<>();
            JSONObject newConfig = new JSONObject(Utils.getConfigString(application, tempConfiguration));
            JSONArray array = newConfig.getJSONArray("AuthorizedVendors");
            for (int j = 0; j < array.length(); j++) {
                newVendors.add(array.getInt(j));
            }

            return !Utils.compareIntArrays(previousVendors, newVendors);
        } catch (Exception e) {
            return true;
        }
    }

    private void logErrorMessage(String message) {
        Log.e("MAdvertiseCmp", message);
    }

    private void saveConfiguration(@NonNull Context context, ConsentToolConfiguration tempConfiguration) {
        CacheManager.getInstance(context).saveConfig(Utils.getConfigString(context, tempConfiguration));
        // Save some non Strings settings directly in the preferences
        CacheManager.getInstance(context).saveConfigBgResId(tempConfiguration.getHomeBackgroundRes());
        CacheManager.getInstance(context).saveConfigConsentToolWidth(tempConfiguration.getConsentToolWidth());
        CacheManager.getInstance(context).saveConfigConsentToolHeight(tempConfiguration.getConsentToolHeight());
    }

    /**
     * Start the configure step to define the library parameters. As the other methods cannot be used without
     * any configure step, thus the configure method should be called thought the application lifecycle.
     * One of the best place to call the configure method is to do it inside the onCreate method of
     * the main/launching application activity.
     *
     * @param application                       the application object is passed to use to create the context
     * @param language                          refers to the application language initially defined
     * @param consentToolConfig                 configuration the consent tool UI please check class ConsentToolConfiguration
     */
    public void configure(@NonNull Application application, @NonNull Language language, @NonNull ConsentToolConfiguration consentToolConfig) {
        // Refresh the vendor list every 86400*1000 milliseconds. In other words every 24 hours
        this.configure(application, language, consentToolConfig, true, 86400000);
    }

    /**
     * Start the configure step to define the library parameters. As the other methods cannot be used without
     * any configure step, thus the configure method should be called thought the application lifecycle.
     * One of the best place to call the configure method is to do it inside the onCreate method of
     * the main/launching application activity.
     *
     * @param application                       the application object is passed to use to create the context
     * @param language                          refers to the application language initially defined
     * @param consentToolConfig                 configuration the consent tool UI please check class ConsentToolConfiguration
     * @param showConsentToolForLimitedAdTrack  whether to ask user for consent even if limited ad tracking is enabled
     * @param vendorListRefreshRateMilliseconds defines the refresh rate and by extension the refresh rate that the vendor list should be checked
     */
    public void configure(@NonNull Application application, @NonNull Language language, @NonNull ConsentToolConfiguration consentToolConfig, boolean showConsentToolForLimitedAdTrack,
                          long vendorListRefreshRateMilliseconds) {
        // Configuration happens once per process; later calls only log, and the first settings
        // stay in effect.
        if (isConfigured) {
            logErrorMessage("ConsentManager is already configured for this session. You cannot reconfigure.");
            return;
        }

        isConfigured = true;
        CacheManager.getInstance(application).setCMPPresent();
        this.application = application.getApplicationContext();
        // Only activities started after this registration are counted in mStartedActivities.
        application.registerActivityLifecycleCallbacks(new ApplicationLifecycleListener());
        consentToolConfiguration = consentToolConfig;
        this.language = language;
        showConsentToolIfLAT = showConsentToolForLimitedAdTrack;
        // Must run before saveConfiguration, which overwrites the cached configuration this
        // comparison reads.
        isNewVendorConfig = isNewVendorsConfig(consentToolConfig);
        saveConfiguration(application, consentToolConfig);

        // Initialize and start the automatic vendor list refresh
        vendorListManager = new VendorListManager(this, vendorListRefreshRateMilliseconds, 60000L, language);
        vendorListManager.startAutomaticRefresh(true);
    }

    /**
     * Method to call when the consent tool UI is closed by the user in order to save his consent
     * status.
     */
    public void consentToolClosed(int consentEncoding) {
        // Cleared first so that a later showConsentTool call is not refused as already showing.
        consentToolIsShown = false;
        isNewVendorConfig = false;

        // Persist consent processing
        ConsentHandler.getInstance(application).saveCurrentConsent(consentEncoding);
    }

    /**
     * Get the current consent status.
     */
    public Consent getConsent() {
        return ConsentHandler.getInstance(application).getPreviousConsent();
    }

    /**
     * Gets the encoded consent string that is compatible with the specifications defined by the Iab CMP.
     *
     * @return consent string
     */
    @Nullable
    public String getConsentString() {
        // Any failure reading the cache yields null, the same result as having no consent string.
        try {
            return CacheManager.getInstance(application).getConsentString();
        } catch (Exception e) {
            return null;
        }
    }

    public void onSettingActivityClosed() {
        if (onConsentSettingsClosedListener != null) {
            onConsentSettingsClosedListener.onConsentSettingsClosed();
        }
    }

    /**
     * Method called by the vendor list manager when the fetching of a new vendor list fails
     * (whatever the reason).
     *
     * @param exception the fetching error
     */
    @Override
    public void onVendorListUpdateFail(@NonNull Exception exception) {
        logErrorMessage("ConsentManager cannot retrieve vendors list because of an error \"" + exception.getMessage() + "\". A new attempt will be made later.");
    }

    /**
     * Method called by the vendor list manager when a new vendor list has been successfully fetched.
     *
     * @param vendorList          the fetched vendor list
     * @param localisedVendorList the fetched localized vendor list
     */
    @Override
    public void onVendorListUpdateSuccess(@NonNull String vendorList, @Nullable String localisedVendorList) {
        // Save the vendor list in the cache
        CacheManager.getInstance(application).saveVendorList(vendorList);
        CacheManager.getInstance(application).saveLocalizedVendorList(localisedVendorList);

        // With a stored consent string, the tool flow restarts only if the vendor configuration
        // changed at configure time. Without one, it always starts. isNewVendorConfig is computed
        // once, so each successful refresh repeats this while it stays true.
        if (CacheManager.getInstance(application).contains("IABConsent_ConsentString_mf")) {
            if (isNewVendorConfig)
                handleVendorListChanged();
        } else {
            Log.d("cmp", "consent does not exit");
            handleVendorListChanged();
        }

    }

    /**
     * Define a listener that will be notified when the consent tool settings will be closed by the
     * user.
     *
     * @param onConsentSettingsClosedListener a listener that will be notified
     */
    public void setOnConsentSettingsClosedListener(OnConsentSettingsClosedListener onConsentSettingsClosedListener) {
        this.onConsentSettingsClosedListener = onConsentSettingsClosedListener;
    }

    /**
     * Method to set subject to GDPR constant that specifies if the client application is subject to GDPR or not.
     *
     * @param subjectToGDPR SubjectToGDPR constant to be set
     */
    public void setSubjectToGDPR(boolean subjectToGDPR) {
        this.subjectToGDPR = subjectToGDPR;
        // Save in SharedPreferences
        CacheManager.getInstance(application).saveSubjectToGdpr(subjectToGDPR);
    }

    /**
     * Show the modal allowing the user to provide his consent.
     */
    public boolean showConsentTool(boolean showSettingsFirst) {
        // Checked before the configuration check. With no started activity, the show is deferred
        // to onActivityStarted, and false is returned for now.
        if (mStartedActivities == 0) {
            mPendingShow = true;
            return false;
        }

        if (!isConfigured) {
            logErrorMessage("ConsentManager is not configured for this session. Please call ConsentManager.getSharedInstance().configure() first.");
            return false;
        }

        if (consentToolIsShown) {
            logErrorMessage("ConsentManager is already showing the consent tool UI.");
            return false;
        }

        // The tool needs a cached vendor list, which is stored by onVendorListUpdateSuccess.
        if (!CacheManager.getInstance(application).contains("cache_manager_vendor_list")) {
            logErrorMessage("ConsentManager cannot show consent tool as no vendor list is available. Please wait.");
            return false;
        }

        // Only consentToolClosed resets this; until it is called, every further show is refused.
        consentToolIsShown = true;

        ConsentHandler.getInstance(application).syncWithPreviousConsent();

        Class activityClass = ConsentToolActivity.class;
        Intent activityIntent;
        if (showSettingsFirst) {
            activityIntent = new Intent(application, ConsentSettingsActivity.class);

            // Open the settings directly, without the intro screen
            activityIntent.putExtra("bypass_intro", true);
        } else {
            activityIntent = new Intent(application, activityClass);
        }
        // Show the consent tool
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(activityIntent);
        return true;
    }

    /**
     * Detects foreground and background. A pause schedules a check 1 second later, and a resume
     * within that window cancels it. Moving between the app's own activities therefore does not
     * stop the vendor list refresh. Going to the background stops the refresh, and resuming
     * afterwards restarts it.
     */
    private class ApplicationLifecycleListener implements Application.ActivityLifecycleCallbacks {

        private boolean isBackground = false;
        private boolean activityWasPaused = false;
        private Runnable checkIfBackgroundRunnable = null;
        private Handler handler = new Handler();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            activityWasPaused = true;

            // Only the most recent pending background check is kept.
            if (checkIfBackgroundRunnable != null) {
                handler.removeCallbacks(checkIfBackgroundRunnable);
            }

            // Handler to transition activities with a 1-second timer to know if the app switched to background.
            checkIfBackgroundRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isBackground && activityWasPaused) {
                        // Became background mode
                        isBackground = true;
                        if (vendorListManager != null) {
                            vendorListManager.stopAutomaticRefresh();
                        }
                    }
                }
            };

            handler.postDelayed(checkIfBackgroundRunnable, 1000L);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityWasPaused = false;

            // Read before clearing, so that the refresh restarts only after a real stay in the
            // background.
            boolean wasBackground = isBackground;
            isBackground = false;
            if (checkIfBackgroundRunnable != null) {
                handler.removeCallbacks(checkIfBackgroundRunnable);
            }

            if (wasBackground) {
                if (vendorListManager != null) {
                    vendorListManager.startAutomaticRefresh(false);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivities++;
            // Only the transition from zero to one started activity replays a pending show.
            if (mStartedActivities == 1) {
                if (mPendingShow) {
                    mPendingShow = false;
                    showConsentTool(false);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedActivities--;
        }

    }
}

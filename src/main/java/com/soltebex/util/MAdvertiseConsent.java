package com.soltebex.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soltebex.config.ConfigManager;

import java.util.Map;

/**
 * Stores the user consent inputs: whether the app is in GDPR scope and the consent strings.
 * <p>
 * When the app is in GDPR scope, at least one consent string has to be provided.
 */
public final class MAdvertiseConsent {

    private final boolean mIsInGdprScope;
    private final Map<String, String> mConsentStrings;

    /**
     * Package-private, so code outside the package gets instances only through
     * setConsentInformation, which checks the map first.
     */
    MAdvertiseConsent(boolean isInGdprScope, Map<String, String> consentStrings) {
        mIsInGdprScope = isInGdprScope;
        mConsentStrings = consentStrings;
    }

    /**
     * Returns the user consent informations
     *
     * @param context application context
     * @return Consent object
     */
    public static MAdvertiseConsent getConsent(Context context) {
        BeaconConfigReader configClient = new BeaconConfigReader(context);
        return configClient.readConsent();
    }

    /**
     * Sets the user consent informations
     *
     * @param context         application context
     * @param isInGdprScope   Set true if user is covered under GDPR policy.
     * @param similarityStore Map of consent strings. Must not be null or empty when isInGdprScope is true.
     */
    public static void setConsentInformation(@NonNull Context context, boolean isInGdprScope, Map<String, String> similarityStore)
            throws IllegalArgumentException {
        // A null or empty map is rejected only when isInGdprScope is true. Outside GDPR scope,
        // null or empty is stored as given.
        if (isInGdprScope && ((similarityStore != null && similarityStore.size() == 0) || similarityStore == null)) {
            throw new IllegalArgumentException("You should provide at least one consent string if the app is in GDPR scope.");
        }
        BeaconConfigReader configClient = new BeaconConfigReader(context);
        configClient.saveConsent(new MAdvertiseConsent(isInGdprScope, similarityStore));
        // Runs only after the consent was handed to saveConsent. It is never reached when the
        // argument check throws.
        ConfigManager.getInstance().onConsentChanged(context);
    }

    /**
     * Returns the user consent strings.
     *
     * @return Store of user consent strings
     */
    public Map<String, String> getConsentStrings() {
        // Returns the stored reference, not a copy. It may be null when the app is not in GDPR
        // scope.
        return mConsentStrings;
    }

    /**
     * Returns if publisher app is in GDPR scope or not.
     *
     * @return true if app is in GDPR scope
     */
    public boolean isInGdprScope() {
        return mIsInGdprScope;
    }
}

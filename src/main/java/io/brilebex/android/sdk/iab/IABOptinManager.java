/*
 * Keeps the SDK opt-in flag in step with the IAB consent data held in the default shared
 * preferences. The constructor evaluates the stored values once. It then registers a listener that
 * evaluates them again whenever the CMP-present, subject-to-GDPR or consent-string key changes.
 * Each evaluation ends in Brilebex.setOptin, but only when a CMP is present. Consent counts as
 * valid only when the decoded string allows the SDK's vendor id and every required purpose.
 */
package io.brilebex.android.sdk.iab;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.brilebex.android.sdk.Brilebex;
import io.brilebex.cmp.consentstring.vendor.VendorConsentString;
import io.brilebex.cmp.consentstring.vendor.VendorConsentStringParser;

import java.util.Arrays;
import java.util.List;

public class IABOptinManager {

    /**
     * Only purpose 1 is required; adding ids here makes every listed purpose a condition of valid
     * consent.
     */
    private static final List<Integer> requiredPurposes = Arrays.asList(
            IABPurposes.INFORMATION_STORAGE_AND_ACCESS
    );
    private final SharedPreferences preferences;
    /**
     * Kept in a field because SharedPreferences holds its listeners weakly; a listener held only
     * in a local variable could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private Brilebex brilebex;

    public IABOptinManager(Brilebex brilebex, Context context) {
        this.brilebex = brilebex;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (IABConstants.IAB_CMP_PRESENT.equals(key) || IABConstants.IAB_SUBJECT_TO_GDPR.equals(key) || IABConstants.IAB_CONSENT_STRING.equals(key)) {
                    updateOptin();
                }
            }
        };
        // Evaluated before registering so the consent already stored applies at once, not only
        // after the next change.
        updateOptin();
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public static String getConsentString(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(IABConstants.IAB_CONSENT_STRING, null);
    }

    private void updateOptin() {
        // Without the CMP flag the opt-in is left untouched. With it, subject "1" requires valid
        // consent, "0" enables, and a missing or other value disables; for example, CMPPresent
        // true with SubjectToGDPR "2" yields setOptin(false).
        if (isCmpPresent()) {
            if (getSubjectToGdpr() == Boolean.TRUE) {
                if (isConsentValid()) {
                    enableOptin();
                } else {
                    disableOptin();
                }
            } else if (getSubjectToGdpr() == Boolean.FALSE) {
                enableOptin();
            } else {
                disableOptin();
            }
        }
    }

    private boolean hasVendorConsent(VendorConsentString vendorConsentString) {
        return vendorConsentString.isVendorAllowed(Brilebex.IAB_VENDOR_ID);
    }

    private boolean isCmpPresent() {
        return preferences.getBoolean(IABConstants.IAB_CMP_PRESENT, false);
    }

    private boolean hasAllPurposeConsents(VendorConsentString vendorConsent) {
        for (Integer id : requiredPurposes) {
            if (!vendorConsent.isPurposeAllowed(id)) {
                return false;
            }
        }
        return true;
    }

    private Boolean getSubjectToGdpr() {
        String subjectToGDPR = preferences.getString(IABConstants.IAB_SUBJECT_TO_GDPR, null);

        if ("1".equals(subjectToGDPR)) {
            return true;
        } else if ("0".equals(subjectToGDPR)) {
            return false;
        } else { // null or invalid
            return null;
        }
    }

    private boolean isConsentValid() {
        String consentString = preferences.getString(IABConstants.IAB_CONSENT_STRING, null);

        try {
            // A null or malformed consent string makes decoding throw, and that is treated as no
            // consent.
            VendorConsentString vendorConsentString = VendorConsentStringParser.decode(consentString);
            return hasVendorConsent(vendorConsentString) && hasAllPurposeConsents(vendorConsentString);
        } catch (Exception e) {
            return false;
        }
    }

    private void enableOptin() {
        brilebex.setOptin(true);
    }

    private void disableOptin() {
        brilebex.setOptin(false);
    }

    private interface IABPurposes {
        int INFORMATION_STORAGE_AND_ACCESS = 1;
        int PERSONALISATION = 2;
        int AD_SELECTION_DELIVERY_REPORTING = 3;
        int CONTENT_SELECTION_DELIVERY_REPORTING = 4;
        int MEASUREMENT = 5;
    }
}

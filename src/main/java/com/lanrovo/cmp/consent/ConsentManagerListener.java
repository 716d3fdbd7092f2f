/*
 * A single callback that the consent manager uses to have the app show its consent screen again,
 * passing along whatever consent it had kept.
 */
package com.lanrovo.cmp.consent;

import android.support.annotation.Nullable;

import com.lanrovo.cmp.consent.consentUtils.Consent;

/**
 * Asked to show the consent tool again when the vendor list has changed; gets the stored consent,
 * null if there is none.
 */
public interface ConsentManagerListener {
    void onShowConsentToolRequest(@Nullable Consent previousConsent);
}

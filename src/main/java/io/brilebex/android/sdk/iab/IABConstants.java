/*
 * Shared preference keys under which a consent management platform stores IAB consent data for
 * IABOptinManager to read.
 */
package io.brilebex.android.sdk.iab;

public interface IABConstants {
    String IAB_CONSENT_STRING = "IABConsent_ConsentString";
    String IAB_PARSED_PURPOSE_CONSENTS = "IABConsent_ParsedPurposeConsents";
    String IAB_PARSED_VENDORS_CONSENTS = "IABConsent_ParsedVendorConsents";
    String IAB_CMP_PRESENT = "IABConsent_CMPPresent";
    String IAB_SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";
}

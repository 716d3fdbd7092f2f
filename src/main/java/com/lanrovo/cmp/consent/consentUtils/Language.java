/*
 * Holds one validated, lower-cased two-letter code; the constructor rejects anything else, so
 * every instance's code is two letters from a to z.
 */
package com.lanrovo.cmp.consent.consentUtils;

import java.util.Locale;

/**
 * The language of a consent: a two-letter code (ISO 639-1), kept in lower case.
 */
public class Language {

    private final String languageCode;

    /**
     * @throws IllegalArgumentException if the code is not two letters
     */
    public Language(String languageCode) {
        if (languageCode == null || !languageCode.matches("[a-zA-Z]{2}")) {
            throw new IllegalArgumentException("Not a two-letter language code: " + languageCode);
        }
        // Locale.ENGLISH keeps the case mapping independent of the device locale, so "EN" always
        // becomes "en".
        this.languageCode = languageCode.toLowerCase(Locale.ENGLISH);
    }

    public static Language getDefaultLanguage() {
        return new Language("en");
    }

    public String getLanguageCode() {
        return languageCode;
    }
}

/*
 * Static helpers turn one field of a consent bit string into a boolean, a number, a date or a
 * language. bitsToDate and bitsToLanguage build on the base-two parsing of bitsToLong and on the
 * check in isValidBitsString.
 */
package com.lanrovo.cmp.consent.consentUtils;

import java.util.Date;

/**
 * Reads the fields of a consent bit string ('0' and '1' characters, most significant bit first).
 * Each method returns null for a field that is not made of bits.
 */
public class BitUtils {

    public static boolean isValidBitsString(String bits) {
        // The empty string fails too, because the pattern needs at least one character.
        return bits != null && bits.matches("[01]+");
    }

    public static Boolean bitsToBool(String bits) {
        // Only a single character counts, so "10" and "" both give null.
        return "1".equals(bits) ? Boolean.TRUE : "0".equals(bits) ? Boolean.FALSE : null;
    }

    public static Long bitsToLong(String bits) {
        return isValidBitsString(bits) ? Long.parseLong(bits, 2) : null;
    }

    /**
     * The field counts tenths of a second since 1970.
     */
    public static Date bitsToDate(String bits) {
        Long deciseconds = bitsToLong(bits);
        // Multiplying by 100 turns tenths of a second into milliseconds: 15000000000 gives
        // 1500000000000 ms.
        return deciseconds == null ? null : new Date(deciseconds * 100);
    }

    /**
     * Two letters of six bits each, 0 standing for 'a'; null if a value is not a letter.
     */
    public static Language bitsToLanguage(String bits) {
        if (!isValidBitsString(bits) || bits.length() != 12) {
            return null;
        }
        // For example, "000100001101" holds 4 and 13, giving "en". Values 26 to 63 give
        // non-letters, which Language rejects, so the method returns null.
        char first = (char) ('a' + Integer.parseInt(bits.substring(0, 6), 2));
        char second = (char) ('a' + Integer.parseInt(bits.substring(6), 2));
        try {
            return new Language("" + first + second);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

/*
 * Builds the consent bit string field by field in a StringBuilder, then Base64-encodes it through
 * BaseConverter. Fixed-width numbers go through bits(long, int) and dates through bits(Date). The
 * vendor part is written either as the bitfield the Consent supplies or as a range list built by
 * rangeBits, with one bit in front telling the reader which one follows.
 */
package com.lanrovo.cmp.consent.consentUtils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Writes a Consent as a consent string: the inverse of ConsentDecoder (version 1 layout, same
 * fields and widths, URL-safe Base64 without padding).
 */
public class ConsentEncoder {

    private static final int VERSION = 1;

    public static String encodeConsent(@NonNull Consent consent) {
        // Language only holds two lower-case letters, so subtracting 'a' gives 0 to 25 for each
        // six-bit field.
        String language = consent.getConsentLanguage().getLanguageCode();
        StringBuilder bits = new StringBuilder()
                .append(bits(VERSION, 6))
                .append(bits(consent.getCreated()))
                .append(bits(consent.getLastUpdated()))
                .append(bits(consent.getCmpId(), 12))
                .append(bits(consent.getCmpVersion(), 12))
                .append(bits(consent.getConsentScreen(), 6))
                .append(bits(language.charAt(0) - 'a', 6))
                .append(bits(language.charAt(1) - 'a', 6))
                .append(bits(consent.getVendorListVersion(), 12))
                .append(consent.parsedPurposeConsents())
                .append(bits(consent.getMaxVendorId(), 16));

        // AUTOMATIC takes the shorter of the two vendor encodings
        String bitfield = consent.parsedVendorConsents();
        String range = rangeBits(consent.getAllowedVendors(), consent.getMaxVendorId());
        Consent.ConsentEncoding encoding = consent.getVendorListEncoding();
        // RANGE always writes the range list, while AUTOMATIC writes it only when it is strictly
        // shorter. Ties and every other encoding write the bitfield, and the leading 1 or 0 marks
        // which form was chosen.
        if (encoding == Consent.ConsentEncoding.RANGE
                || (encoding == Consent.ConsentEncoding.AUTOMATIC && range.length() < bitfield.length())) {
            bits.append('1').append(range);
        } else {
            bits.append('0').append(bitfield);
        }
        return BaseConverter.bitBase64Encode(bits.toString());
    }

    /**
     * The low "length" bits of the value, most significant first.
     */
    private static String bits(long value, int length) {
        // Masking drops any higher bits, so a value too wide is cut rather than rejected. ORing a
        // 1 just above the field makes toBinaryString keep the leading zeros, and substring(1)
        // then removes that 1: bits(5, 6) is 5 | 64 = 1000101, giving 000101.
        return Long.toBinaryString((value & ((1L << length) - 1)) | (1L << length)).substring(1);
    }

    /**
     * Tenths of a second since 1970, on 36 bits.
     */
    private static String bits(Date date) {
        return bits(date.getTime() / 100, 36);
    }

    /**
     * Default-consent bit 0 (the listed vendors are the allowed ones), the number of entries, then
     * one entry per run of consecutive allowed ids: 0 + id, or 1 + first id + last id.
     */
    private static String rangeBits(List<Integer> allowedVendors, int maxVendorId) {
        List<Integer> ids = new ArrayList<>();
        for (Integer id : allowedVendors) {
            // Ids outside 1..maxVendorId and repeated ids are dropped, so no entry goes past the
            // maxVendorId written in the header.
            if (id >= 1 && id <= maxVendorId && !ids.contains(id)) {
                ids.add(id);
            }
        }
        Collections.sort(ids);

        StringBuilder entries = new StringBuilder();
        int count = 0;
        for (int i = 0; i < ids.size(); i++) {
            int start = ids.get(i);
            // Advances i to the end of a run of consecutive ids, and the outer loop's i++ then
            // starts the next run. Example: allowed [3, 1, 2, 7, 2] with maxVendorId 10 gives ids
            // [1, 2, 3, 7]. That makes the entries 1+1+3 (33 bits) and 0+7 (17 bits) with a count
            // of 2, for 63 bits in all.
            while (i + 1 < ids.size() && ids.get(i + 1) == ids.get(i) + 1) {
                i++;
            }
            int end = ids.get(i);
            entries.append(start == end ? "0" + bits(start, 16) : "1" + bits(start, 16) + bits(end, 16));
            count++;
        }
        return "0" + bits(count, 12) + entries;
    }
}

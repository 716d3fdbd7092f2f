package com.lanrovo.cmp.consent.consentUtils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;

/********************************************* ConsentDecoder *************************************************
 * Class which contains functions to decode an encoded consent string.                                                    *
 *                                                                                                          *
 *********************************************************************************************************/
public class ConsentDecoder {

    /******************************************* PRIVATE CLASSES *****************************************
     * Inner class which allow to create an object of this type 'BitsBuffer' based only on a            *
     * bit-string which is used to decode/encode the consent string.                                    *
     *                                                                                                *
     **************************************************************************************************/
    private static class BitsBuffer {

        /******************************************* PRIVATE ATTRIBUTES ***********************************
         * Store the information about the consent string to decode/encode                              *
         *                                                                                             *
         ***********************************************************************************************/
        @NonNull
        private String buffer;

        /**
         * This constructor create the object with the input buffer passed as String
         * @param buffer the bit-string to read from
         */
        public BitsBuffer(@NonNull String buffer) {
            this.buffer = buffer;
        }

        /**
         * This method extracts the first "length" chars from the String and keeps the rest
         * in the buffer, so that the buffer is being decreased of 'length' chars.
         * @param length offset to extract from the buffer.
         * @return String of length "length" extracted from the buffer.
         */
        public String pop(int length) {
            // When length exceeds the bits left, an empty field is returned (read as invalid) and
            // the buffer is emptied.
            if (length > buffer.length()) {
                buffer = "";
                return "";
            }
            String output = buffer.substring(0, length);
            buffer = buffer.substring(length);
            return output;
        }
    }

    /**
     * This method checks if the length of the data stored extracted from the String is valid, then
     * decode the vendor from the bitField.
     */
    private static ArrayList<Integer> allowedVendorsFromBitfield(@NonNull BitsBuffer data, int maxVendorId) {
        // Return consent only if exact number of requested bits
        String byteField = data.pop(maxVendorId);
        if (byteField.length() != maxVendorId) {
            return null;
        }

        // Store the Integer corresponding to each allowed vendor in ArrayList
        return consentArray(byteField);
    }

    /**
     * Extract the inverted bit and the number of range entries.
     * Then extract, for each entry i: startVendorId and endVendorId, which define the range of
     * IDs of that entry, or the single number which is located in entry i.
     * Finally, invert the list according to the value of inverted boolean.
     */
    private static ArrayList<Integer> allowedVendorsFromRange(@NonNull BitsBuffer data, int maxVendorId) {
        // Extract and cast to boolean the bit which charge of indicating whether the IDs are inverted or not
        Boolean invertVendorIds = BitUtils.bitsToBool(data.pop(1));
        // Extract and cast to long the next 12 bits that represent the number of range entries
        Long maxAllowedVendorIds = BitUtils.bitsToLong(data.pop(12));
        if (invertVendorIds == null || maxAllowedVendorIds == null) {
            return null;
        }

        ArrayList<Integer> allowedVendorIds = new ArrayList<>();
        // Each entry starts with one bit. A 0 is followed by a single 16-bit vendor ID (17 bits in
        // all). A 1 is followed by a 16-bit start and end (33 bits in all).
        for (int i=0; i < maxAllowedVendorIds; i++) {
            String emptyIndicator = data.pop(1);
            if (emptyIndicator.length() != 1) {
                return null;
            } else if (emptyIndicator.equals("0")) {
                Long singleVendorId = BitUtils.bitsToLong(data.pop(16));
                if (singleVendorId == null) {
                    return null;
                }
                allowedVendorIds.add(singleVendorId.intValue());
            } else if (emptyIndicator.equals("1")) {
                Long startGroupVendorId = BitUtils.bitsToLong(data.pop(16));
                Long endGroupVendorId = BitUtils.bitsToLong(data.pop(16));
                if (startGroupVendorId == null || endGroupVendorId == null) {
                    return null;
                }

                // The range is inclusive: start 3 and end 5 add 3, 4 and 5. A start above the end
                // adds nothing.
                for (int j = startGroupVendorId.intValue(); j <= endGroupVendorId; j++) {
                    allowedVendorIds.add(j);
                }
            } else {
                return null;
            }
        }

        // Inverted means allowed vendors are all IDs from 1 to maxVendorId that are not listed.
        // Example: maxVendorId 5 with listed [2,3] gives [1,4,5].
        if (invertVendorIds) {
            // Calculate all only to the inverse
            ArrayList<Integer> inverseIds = new ArrayList<>();
            for (int vid=1; vid <= maxVendorId; vid++) {
                if (!allowedVendorIds.contains(vid)) {
                    inverseIds.add(vid);
                }
            }

            allowedVendorIds = inverseIds;
        }


        return allowedVendorIds;
    }

    /**
     * Throw along the whole input bit-string to get the positions i for which it is present a value
     * bit=1, then just add i to the ArrayList of vendors.
     */
    private static ArrayList<Integer> consentArray(@NonNull String bitField) {
        // Positions are 1-based: "0110" gives [2,3]. An empty string gives an empty list.
        ArrayList<Integer> consentArray = new ArrayList<>();

        int i = 1;
        for (char bit : bitField.toCharArray()) {
            if (bit == '1') {
                consentArray.add(i);
            }
            i++;
        }

        return consentArray;
    }

    /**
     * This method is cable of decode an encoded consent string..
     * The exact way to decode it depend also by knowing with which type of encoding it has been created.
     * @param consentString The Base64 encoded consent string.
     * @return A consent object built on top of the information read on the string. If the string has not been
     * create with a known methodology, the return value will be null.
     * @throws IllegalArgumentException if it is not possible to decode the consent string via Base64.
     */
    public static Consent decodeConsent(@NonNull String consentString) throws IllegalArgumentException {
        // Decode Base64 consent string to bitstring
        consentString = BaseConverter.base46BitDecode(consentString);

        // A string rejected by BitUtils.isValidBitsString yields null.
        if (!BitUtils.isValidBitsString(consentString)) {
            return null;
        }

        BitsBuffer data = new BitsBuffer(consentString);

        // Extract and cast to long the next 6 bits that represent the version of the consent string
        Long version = BitUtils.bitsToLong(data.pop(6));
        if (version == null) {
            return null;
        }

        Date created = BitUtils.bitsToDate(data.pop(36));
        Date lastUpdated = BitUtils.bitsToDate(data.pop(36));
        Long cmpId = BitUtils.bitsToLong(data.pop(12));
        Long cmpVersion = BitUtils.bitsToLong(data.pop(12));
        Long consentScreen = BitUtils.bitsToLong(data.pop(6));
        Language consentLanguage = BitUtils.bitsToLanguage(data.pop(12));
        Long vendorListVersion = BitUtils.bitsToLong(data.pop(12));
        ArrayList<Integer> purposesAllowed = consentArray(data.pop(24));
        // Extract max vendor ID and encoding type
        Long maxVendorId = BitUtils.bitsToLong(data.pop(16));
        String encodingType = data.pop(1);
        // If any header field fails to convert, the result is null; a partial Consent is never
        // returned.
        if (created == null || lastUpdated == null || cmpId == null || cmpVersion == null || consentScreen == null || consentLanguage == null || vendorListVersion == null || purposesAllowed == null || maxVendorId == null || encodingType == null || encodingType.length() != 1) {
            return null;
        }

        ArrayList<Integer> vendorsAllowed;
        // "0" reads exactly maxVendorId bitfield bits, and "1" reads range entries. Any other
        // value gives null.
        switch (encodingType) {
            case "0":
                // Bitfield encoding
                vendorsAllowed = allowedVendorsFromBitfield(data, maxVendorId.intValue());
                break;
            case "1":
                // Range encoding
                vendorsAllowed = allowedVendorsFromRange(data, maxVendorId.intValue());
                break;
            default:
                // Unknown encoding
                return null;
        }

        // Bits left after the vendor section are ignored.
        if (vendorsAllowed != null) {
            // Return consent object
            return new Consent(version.intValue(), created, lastUpdated, consentScreen.intValue(), consentLanguage, cmpId.intValue(), cmpVersion.intValue(), vendorListVersion.intValue(), purposesAllowed, vendorsAllowed, maxVendorId.intValue());
        }

        return null;
    }
}

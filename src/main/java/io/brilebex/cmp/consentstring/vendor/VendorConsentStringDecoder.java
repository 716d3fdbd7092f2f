/*
 * Turns the '0'/'1' string of a version-1 vendor consent string into a VendorConsentString. decode
 * reads each fixed header field at the offsets in VendorConsentStringProtocol, then the 24 purpose
 * bits, then the vendor section. A single encoding-type bit chooses whether that section is one
 * bit per vendor or a list of ranges that flip a default. Bits past the end of the string read as
 * 0.
 */
package io.brilebex.cmp.consentstring.vendor;

import io.brilebex.cmp.consentstring.Bits;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static io.brilebex.cmp.consentstring.vendor.VendorConsentStringProtocol.*;

class VendorConsentStringDecoder {

    /**
     * Bit i-1 of the purpose field stands for purpose i: if the bits at offset 132 start with
     * 1,0,1, the result is [1, 3].
     */
    private List<Integer> decodePurposesAllowed(String binaryString) {
        List<Integer> purposesAllowed = new ArrayList<>();
        for (int i = 1; i <= 24; i++) {
            int bitOffset = PURPOSES_BIT_OFFSET + i - 1;
            boolean isSet = Bits.getBit(binaryString, bitOffset);
            if (isSet) {
                purposesAllowed.add(i);
            }
        }
        return purposesAllowed;
    }

    /**
     * The encoding type is one bit, so it is always 0 (bitfield) or 1 (range); in both cases ids
     * run from 1 to the 16-bit maximum vendor id.
     */
    private List<Integer> decodeVendorsAllowed(String binaryString) {
        List<Integer> vendorsAllowed = new ArrayList<>();
        int maxVendorId = Bits.getInt(binaryString, MAX_VENDOR_ID_BIT_OFFSET, MAX_VENDOR_ID_BIT_SIZE);
        int encodingType = Bits.getInt(binaryString, ENCODING_TYPE_BIT_OFFSET, ENCODING_TYPE_BIT_SIZE);
        if (encodingType == VENDOR_ENCODING_TYPE_BITFIELD) {
            vendorsAllowed = decodeVendorsAllowedBitfield(binaryString, maxVendorId);
        } else if (encodingType == VENDOR_ENCODING_TYPE_RANGE) {
            vendorsAllowed = decodeVendorsAllowedRange(binaryString, maxVendorId);
        }
        return vendorsAllowed;
    }

    /**
     * Reads one bit per vendor starting at offset 173: with maxVendorId 4 and bits 0,1,1,0, the
     * result is [2, 3]. Bits past maxVendorId are not read.
     */
    private List<Integer> decodeVendorsAllowedBitfield(String binaryString, int maxVendorId) {
        List<Integer> vendorsAllowed = new ArrayList<>();
        for (int i = 1; i <= maxVendorId; i++) {
            int bitOffset = VENDOR_BITFIELD_BIT_OFFSET + i - 1;
            boolean isSet = Bits.getBit(binaryString, bitOffset);
            if (isSet) {
                vendorsAllowed.add(i);
            }
        }
        return vendorsAllowed;
    }

    /**
     * Reads the default-consent bit and a 12-bit entry count, then each entry: a flag bit and a
     * 16-bit start id, plus a 16-bit end id when the flag is 1. Entries differ in length, so the
     * offset advances as each one is read.
     */
    private List<Integer> decodeVendorsAllowedRange(String binaryString, int maxVendorId) {
        List<Integer> vendorsAllowed = new ArrayList<>();
        boolean rangeDefaultConsent = Bits.getBit(binaryString, RANGE_DEFAULT_CONSENT_BIT_OFFSET);
        int numEntries = Bits.getInt(binaryString, RANGE_NUM_ENTRIES_BIT_OFFSET, RANGE_NUM_ENTRIES_BIT_SIZE);
        List<VendorConsentStringRange> ranges = new ArrayList<>();
        int rangeEntryBitOffset = RANGE_ENTRY_BIT_OFFSET;
        for (int i = 0; i < numEntries; i++) {
            boolean isRange = Bits.getBit(binaryString, rangeEntryBitOffset);
            rangeEntryBitOffset++;
            if (isRange) {
                int startVendorId = Bits.getInt(binaryString, rangeEntryBitOffset, RANGE_VENDOR_ID_BIT_SIZE);
                rangeEntryBitOffset += RANGE_VENDOR_ID_BIT_SIZE;
                int endVendorId = Bits.getInt(binaryString, rangeEntryBitOffset, RANGE_VENDOR_ID_BIT_SIZE);
                rangeEntryBitOffset += RANGE_VENDOR_ID_BIT_SIZE;
                ranges.add(new VendorConsentStringRange(startVendorId, endVendorId));
            } else {
                int startVendorId = Bits.getInt(binaryString, rangeEntryBitOffset, RANGE_VENDOR_ID_BIT_SIZE);
                rangeEntryBitOffset += RANGE_VENDOR_ID_BIT_SIZE;
                ranges.add(new VendorConsentStringRange(startVendorId));
            }
        }
        // With default 0, maxVendorId 5 and one range 2-3, the result is [2, 3]; with default 1 it
        // is [1, 4, 5]. Ids above maxVendorId are left out even if a range lists them.
        for (int i = 1; i <= maxVendorId; i++) {
            boolean isInRanges = isInRanges(ranges, i);
            // Vendors listed in a range get the opposite of the default consent
            boolean isAllowed = isInRanges ? !rangeDefaultConsent : rangeDefaultConsent;
            if (isAllowed) {
                vendorsAllowed.add(i);
            }
        }
        return vendorsAllowed;
    }

    /**
     * Stops at the first range that contains the id, so overlapping or repeated ranges do not
     * change the result.
     */
    private static boolean isInRanges(List<VendorConsentStringRange> ranges, int vendorId) {
        for (VendorConsentStringRange range : ranges) {
            if (range.isIn(vendorId)) {
                return true;
            }
        }
        return false;
    }


    public VendorConsentString decode(String binaryString) {

        VendorConsentString vendorConsentString = new VendorConsentString();
        vendorConsentString.setVersion(Bits.getInt(binaryString, VERSION_BIT_OFFSET, VERSION_BIT_SIZE));
        // Multiplies the 36-bit value by 100 to get the milliseconds that Date expects: a value of
        // 15 becomes 1500 ms after the epoch.
        vendorConsentString.setCreated(new Date(Bits.getLong(binaryString, CREATED_BIT_OFFSET, CREATED_BIT_SIZE) * 100));
        vendorConsentString.setLastUpdated(new Date(Bits.getLong(binaryString, LAST_UPDATED_BIT_OFFSET, LAST_UPDATED_BIT_SIZE) * 100));
        vendorConsentString.setCmpId(Bits.getInt(binaryString, CMP_ID_BIT_OFFSET, CMP_ID_BIT_SIZE));
        vendorConsentString.setCmpVersion(Bits.getInt(binaryString, CMP_VERSION_BIT_OFFSET, CMP_VERSION_BIT_SIZE));
        vendorConsentString.setCmpConsentScreen(Bits.getInt(binaryString, CMP_CONSENT_SCREEN_BIT_OFFSET, CMP_CONSENT_SCREEN_BIT_SIZE));
        // Turns 12 bits into two letters, each value 0 to 25 mapped to A to Z.
        vendorConsentString.setCmpConsentLanguage(Bits.getSixBitString(binaryString, CMP_CONSENT_LANGUAGE_BIT_OFFSET, CMP_CONSENT_LANGUAGE_BIT_SIZE));
        vendorConsentString.setVendorListVersion(Bits.getInt(binaryString, VENDOR_LIST_VERSION_BIT_OFFSET, VENDOR_LIST_VERSION_BIT_SIZE));
        vendorConsentString.setPurposesAllowed(decodePurposesAllowed(binaryString));
        vendorConsentString.setVendorsAllowed(decodeVendorsAllowed(binaryString));

        return vendorConsentString;
    }
}

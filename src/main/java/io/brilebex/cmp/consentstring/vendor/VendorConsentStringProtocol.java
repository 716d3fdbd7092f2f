/*
 * Fixed bit layout of version-1 vendor consent strings: start offsets and widths in bits, placed
 * back to back up to the single encoding-type bit at 172.
 */
package io.brilebex.cmp.consentstring.vendor;

interface VendorConsentStringProtocol {
    int VERSION_BIT_OFFSET = 0;
    int VERSION_BIT_SIZE = 6;
    int CREATED_BIT_OFFSET = 6;
    int CREATED_BIT_SIZE = 36;
    int LAST_UPDATED_BIT_OFFSET = 42;
    int LAST_UPDATED_BIT_SIZE = 36;
    int CMP_ID_BIT_OFFSET = 78;
    int CMP_ID_BIT_SIZE = 12;
    int CMP_VERSION_BIT_OFFSET = 90;
    int CMP_VERSION_BIT_SIZE = 12;
    int CMP_CONSENT_SCREEN_BIT_OFFSET = 102;
    int CMP_CONSENT_SCREEN_BIT_SIZE = 6;
    int CMP_CONSENT_LANGUAGE_BIT_OFFSET = 108;
    int CMP_CONSENT_LANGUAGE_BIT_SIZE = 12;
    int VENDOR_LIST_VERSION_BIT_OFFSET = 120;
    int VENDOR_LIST_VERSION_BIT_SIZE = 12;
    int PURPOSES_BIT_OFFSET = 132;
    int PURPOSES_BIT_SIZE = 24;
    int MAX_VENDOR_ID_BIT_OFFSET = 156;
    int MAX_VENDOR_ID_BIT_SIZE = 16;
    int ENCODING_TYPE_BIT_OFFSET = 172;
    int ENCODING_TYPE_BIT_SIZE = 1;
    /**
     * Both vendor encodings start at 173: a bitfield uses this bit for vendor 1, and a range
     * section uses it for its default-consent bit.
     */
    int VENDOR_BITFIELD_BIT_OFFSET = 173;
    int RANGE_DEFAULT_CONSENT_BIT_OFFSET = 173;
    int RANGE_NUM_ENTRIES_BIT_OFFSET = 174;
    int RANGE_NUM_ENTRIES_BIT_SIZE = 12;
    /**
     * Follows the default bit and the 12-bit count (174 + 12 = 186); entries have no fixed width.
     */
    int RANGE_ENTRY_BIT_OFFSET = 186;
    int RANGE_VENDOR_ID_BIT_SIZE = 16;
    int VENDOR_ENCODING_TYPE_BITFIELD = 0;
    int VENDOR_ENCODING_TYPE_RANGE = 1;
}

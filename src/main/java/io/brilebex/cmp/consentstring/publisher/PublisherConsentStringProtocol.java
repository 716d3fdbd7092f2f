/*
 * Fixed bit layout of the publisher consent string: each field has a start offset and a width in
 * bits, placed back to back so each offset is the previous offset plus its width, for example 6 +
 * 36 = 42.
 */
package io.brilebex.cmp.consentstring.publisher;

interface PublisherConsentStringProtocol {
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
    int PUBLISHER_PURPOSES_VERSION_BIT_OFFSET = 132;
    int PUBLISHER_PURPOSES_VERSION_BIT_SIZE = 12;
    int STANDARD_PURPOSES_BIT_OFFSET = 144;
    int STANDARD_PURPOSES_BIT_SIZE = 24;
    int NUMBER_CUSTOM_PURPOSES_BIT_OFFSET = 168;
    int NUMBER_CUSTOM_PURPOSES_BIT_SIZE = 6;
    /**
     * Has no matching width constant; it directly follows the 6-bit count at 168 (168 + 6 = 174).
     */
    int CUSTOM_PURPOSES_BITFIELD_BIT_OFFSET = 174;
}

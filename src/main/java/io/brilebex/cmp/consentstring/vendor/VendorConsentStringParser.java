/*
 * Entry point for vendor consent strings: it decodes the URL-safe Base64 text to bits, reads the
 * 6-bit version at offset 0, and hands version 1 to a new VendorConsentStringDecoder.
 */
package io.brilebex.cmp.consentstring.vendor;

import io.brilebex.cmp.consentstring.Bits;

import static io.brilebex.cmp.consentstring.vendor.VendorConsentStringProtocol.VERSION_BIT_OFFSET;
import static io.brilebex.cmp.consentstring.vendor.VendorConsentStringProtocol.VERSION_BIT_SIZE;

public class VendorConsentStringParser {

    public static VendorConsentString decode(String base64String) {
        String binaryString = Bits.base64StringToBinaryString(base64String);
        int version = getVersion(binaryString);
        // Any other version throws UnsupportedOperationException rather than returning null.
        if (version == 1) {
            VendorConsentStringDecoder decoder = new VendorConsentStringDecoder();
            return decoder.decode(binaryString);
        } else {
            throw new UnsupportedOperationException("Unsupported version");
        }
    }

    private static int getVersion(String binaryString) {
        return Bits.getInt(binaryString, VERSION_BIT_OFFSET, VERSION_BIT_SIZE);
    }
}

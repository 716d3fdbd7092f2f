package com.lanrovo.cmp.consent.consentUtils;

import android.util.Base64;

import java.util.regex.Pattern;

/******************************************** BaseConverter *******************************************
 * Class which contains helpful functions to convert String in bit and in base64 and vice versa,                                      *
 * thus implements all the conversions needed to encoding and decoding consent strings.              *
 *                                                                                                  *
 *****************************************************************************************************/
public class BaseConverter {

    /**
     * Decodes Base64 String which represents a consent string to the corresponding bit-string.
     * @param bitString Base64 String representation of the consent string.
     * @return bit-String
     */
    public static String base46BitDecode(String bitString) {
        // Base64 text is turned into bytes, then into a '0'/'1' string with 8 characters per byte.
        // Base64.decode throws IllegalArgumentException on malformed input.
        return stringBitDecode(base64StringDecode(bitString));
    }

    /**
     * Decodes the URL safe Base64 String into the corresponding bytes.
     * @param bitString Base64 String representation of the consent string.
     * @return consent String of bytes.
     */
    private static byte[] base64StringDecode(String bitString) {
        // URL Safe version Base64: - -> + and _ -> /
        bitString = bitString.replaceAll("-","+");
        // Maps the URL-safe alphabet back to the standard one that Base64.decode expects.
        bitString = bitString.replaceAll("_","/");
        return Base64.decode(bitString.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Encodes a consent string (bit-string) to a Base64 String.
     * @param bitString String of 0-1.
     * @return Base64 encoded string.
     */
    public static String bitBase64Encode(String bitString) {
        return stringBase64Encode(bitStringEncode(bitString));
    }

    /**
     * Pad the right of the consent string (bit-string) with 0 so that the string becomes a
     * multiple of 8, and then converts each group of 8 bits into a byte.
     * @param bitString String of 0-1.
     * @return consent String of bytes.
     */
    private static byte[] bitStringEncode(String bitString){
        // Fill the string with 0 at the end, to be a multiple of 8 (for byte conversion)
        int lengthMod = bitString.length() % 8;
        // Example: 13 bits gives lengthMod 5. Three zeros are appended, making 16 bits, which
        // become 2 bytes.
        if (lengthMod != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i=0; i < 8 - lengthMod; i++) {
                stringBuilder.append('0');
            }
            bitString = bitString.concat(stringBuilder.toString());
        }

        byte[] returnBytes = new byte[bitString.length()/8];
        // For each byte, generate a String of 8 bits and convert to integer and byte
        for (int i=0; i < returnBytes.length; i++) {
            int begin = i * 8;
            String byteString = bitString.substring(begin, begin + 8);
            // parseInt with radix 2 yields 0..255, and the byte cast keeps the low 8 bits. For
            // example, "11111111" is stored as -1, which is 0xFF.
            returnBytes[i] = (byte)Integer.parseInt(byteString,2);
        }

        return returnBytes;
    }

    /**
     * Encodes the consent string to a Base64 String.
     * @param byteArray consent String of bytes.
     */
    private static String stringBase64Encode(byte[] byteArray) {
        String base64String = Base64.encodeToString(byteArray,Base64.NO_WRAP);
        // URL Safe version Base64: + -> - and / -> _
        base64String = base64String.replaceAll(Pattern.quote("+"), "-");
        base64String = base64String.replaceAll("/", "_");
        // Padding equals not allowed
        base64String = base64String.replaceAll("=", "");

        return base64String;
    }

    /**
     * Converts bytes in corresponding bit-string.
     * @param byteArray a String of bytes.
     * @return bit-String
     */
    public static String stringBitDecode(byte[] byteArray) {
        // Convert to bits
        String consentString = "";
        for (byte singleByte:byteArray) {
            // & 0xFF stops sign extension, which would otherwise turn byte -1 into 32 ones. %8s
            // pads on the left with spaces, which become '0': 5 gives "00000101".
            consentString = consentString.concat(String.format("%8s", Integer.toBinaryString(singleByte & 0xFF)).replace(' ', '0'));
        }

        return consentString;
    }
}

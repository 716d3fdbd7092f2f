/*
 * Decodes URL-safe Base64 into a string of '0' and '1' characters, eight per byte. It then reads
 * big-endian unsigned fields from that string by bit offset and width, as an int, a long, or
 * letters built from six-bit groups.
 */
package io.brilebex.cmp.consentstring;

import android.util.Base64;

public class Bits {

    public static String base64StringToBinaryString(String base64String) {
        byte[] bytes = fromBase64(base64String);
        return toBinaryString(bytes);
    }

    private static byte[] fromBase64(String base64String) {
        return Base64.decode(base64String, Base64.URL_SAFE);
    }

    /**
     * Offsets before the start or past the end read as 0, so fields that run off a short input
     * decode as zero bits instead of throwing.
     */
    public static boolean getBit(String binaryString, int bitOffset) {
        if (bitOffset < 0) {
            return false;
        }
        if (bitOffset < binaryString.length()) {
            return binaryString.charAt(bitOffset) == '1';
        }
        return false;
    }

    /**
     * Reads the most significant bit first: bits 1,0,1 give 4+0+1 = 5. Widths up to 31 keep the
     * result non-negative.
     */
    public static int getInt(String binaryString, int bitOffset, int bitSize) {
        int value = 0;
        int shift = bitSize - 1;
        for (int i = 0; i < bitSize; i++) {
            boolean bit = getBit(binaryString, bitOffset + i);
            if (bit) {
                value += 1 << shift;
            }
            shift--;
        }
        return value;
    }

    public static long getLong(String binaryString, int bitOffset, int bitSize) {
        long value = 0;
        int shift = bitSize - 1;
        for (int i = 0; i < bitSize; i++) {
            boolean bit = getBit(binaryString, bitOffset + i);
            if (bit) {
                value += 1L << shift;
            }
            shift--;
        }
        return value;
    }

    /**
     * Each full 6-bit group maps 0 to 'A', 1 to 'B' and so on; a width of 12 yields two letters,
     * and leftover bits are ignored.
     */
    public static String getSixBitString(String binaryString, int bitOffset, int bitSize) {
        int nbChar = bitSize / 6;
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < nbChar; i++) {
            int value = getInt(binaryString, bitOffset + (i * 6), 6);
            char c = (char) (value + 65);
            buffer.append(c);
        }
        return buffer.toString().toUpperCase();
    }

    private static String toBinaryString(byte[] bytes) {
        StringBuilder str = new StringBuilder();
        for (byte aByte : bytes) {
            // Adding 0x100 forces nine binary digits, so dropping the first one keeps the leading
            // zeros: byte 5 becomes 100000101, then 00000101.
            String val1 = Integer.toBinaryString((aByte & 0xFF) + 0x100).substring(1);
            str.append(val1);
        }
        return str.toString();
    }
}

/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, using a key built from a class constant
 * and a fresh random 16-byte IV for each call. The result is Base64 of the IV followed by the
 * ciphertext, so a reader takes the first 16 decoded bytes as the IV.
 */
package fr.ixsadex.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.parceler.apache.commons.lang.ArrayUtils;

public class CypherEncrypt {

    private SecretKeySpec keySpec;
    private Cipher cipher;

    public static String SECRET_PATTERN = "MFCROW";
    private static String SECRET_KEY = "AES_KEY_16_CHARS";

    public CypherEncrypt() {
        // AES accepts only 16-, 24- or 32-byte keys, so the constant's encoded length must be one
        // of these.
        keySpec = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");

        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            MFLog.e(e.getMessage());
        }
    }

    public String encrypt(String message) throws Exception {
        if (message == null || message.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] cipherText;
        final SecureRandom rand = new SecureRandom();
        final byte[] iv = new byte[16];

        rand.nextBytes(iv);
        final IvParameterSpec ivSpec = new IvParameterSpec(iv);

        try {
            cipher.init( Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            cipherText = cipher.doFinal(message.getBytes());
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());
        }

        // Base64.DEFAULT wraps long output into lines and ends it with a newline.
        return Base64.encodeToString(ArrayUtils.addAll(ivSpec.getIV(), cipherText), Base64.DEFAULT);
    }
}

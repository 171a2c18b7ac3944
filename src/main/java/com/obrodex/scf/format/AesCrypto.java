/*
 * Converts between Base64 text and bytes and runs AES in CBC mode with PKCS7 padding through the
 * "BC" provider. The string and Base64-key helpers all lead into encryptAes or decryptAes. On that
 * path, text becomes UTF-8 bytes, keys and IVs are Base64-decoded, and a null IV is passed through
 * unchanged. With a null IV, encryption makes a random IV and writes its 16 bytes in front of the
 * ciphertext, and decryption reads the IV back from those 16 bytes. Both sides must therefore
 * agree on whether an IV is given.
 */
package com.obrodex.scf.format;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * NO_WRAP keeps the output on a single line, with no line breaks inserted.
     */
    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String value) {
        return Base64.decode(value, Base64.NO_WRAP);
    }

    public static byte[] decryptFromBase64(String encryptedBody, String base64Key, String base64IV) throws Exception {
        return decryptWithBase64Key(decodeBase64(encryptedBody), base64Key, base64IV);
    }

    public static byte[] decryptWithBase64Key(byte[] encryptedBytes, String base64Key, String base64IV) throws Exception {
        return decryptAes(encryptedBytes, decodeBase64(base64Key), base64IV == null ? null : decodeBase64(base64IV));
    }

    /**
     * The key must be a valid AES key length. With a null IV, cipherData must be at least 16 bytes
     * long: the IV followed by the ciphertext.
     */
    public static byte[] decryptAes(byte[] cipherData, byte[] key, byte[] iv) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
        if (iv == null) {
            // without an IV the ciphertext carries its own in front, as encryptAes writes it
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(cipherData, 0, 16));
            return cipher.doFinal(cipherData, 16, cipherData.length - 16);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        }
        return cipher.doFinal(cipherData);
    }

    public static String decryptToString(String ciphertextBase64, String base64Key, String base64IV) throws Exception {
        return new String(decryptFromBase64(ciphertextBase64, base64Key, base64IV), "UTF-8");
    }

    public static byte[] encryptWithBase64Key(byte[] plainBytes, String base64Key, String base64IV) throws Exception {
        return encryptAes(plainBytes, decodeBase64(base64Key), base64IV == null ? null : decodeBase64(base64IV));
    }

    public static byte[] encryptAes(byte[] plainData, byte[] key, byte[] iv) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
        if (iv == null) {
            // a random IV is made and put in front of the ciphertext
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] body = cipher.doFinal(plainData);
            // The IV is copied into an array sized for both parts, and the body is then copied in
            // after it, giving IV plus ciphertext. For example, 5 plaintext bytes pad to one
            // 16-byte block, so 32 bytes are returned.
            byte[] out = Arrays.copyOf(cipher.getIV(), 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        }
        return cipher.doFinal(plainData);
    }

    public static byte[] encryptUtf8(String plainText, String base64Key, String base64IV) throws Exception {
        return encryptWithBase64Key(plainText.getBytes("UTF-8"), base64Key, base64IV);
    }

    public static String encryptToBase64(String plainText, String base64Key, String base64IV) throws Exception {
        return encodeBase64(encryptUtf8(plainText, base64Key, base64IV));
    }

}

/*
 * Encrypts with AES in CBC mode and PKCS5 padding, storing a fresh random 16-byte IV in front of
 * the ciphertext. decrypt takes that IV back from the same position.
 */
package com.brinevik.mbank.util.security;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（AES/CBC/PKCS5Padding，随机IV放在密文前16字节）
 */
public final class AESToCoder {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /** 转换密钥：长度为16/24/32字节时直接使用，否则取其SHA-256摘要 */
    public static Key toKey(byte[] key) {
        // Key bytes of a valid AES length are used unchanged; any other length, for example 10
        // bytes, is replaced by its 32-byte SHA-256 digest, which gives an AES-256 key.
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            try {
                key = MessageDigest.getInstance("SHA-256").digest(key);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return new SecretKeySpec(key, ALGORITHM);
    }

    public static byte[] encrypt(byte[] data, Key key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A new IV on every call makes the same plaintext encrypt differently each time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(data);
        // Output length is 16 plus the padded ciphertext; for example 1 byte of data gives 16 + 16
        // = 32 bytes. copyOf places the IV first and leaves room for the ciphertext.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + enc.length);
        System.arraycopy(enc, 0, out, IV_LENGTH, enc.length);
        return out;
    }

    public static byte[] decrypt(byte[] data, Key key) throws GeneralSecurityException {
        // Anything not longer than the IV has no ciphertext to decrypt.
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("data too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
        // A wrong key or damaged data usually fails here with a GeneralSecurityException raised by
        // the padding check.
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }
}

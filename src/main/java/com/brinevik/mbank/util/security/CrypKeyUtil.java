/*
 * Wraps AESToCoder for text: each value is UTF-8 encoded, encrypted and Base64 encoded without
 * line breaks. The per-key form encrypts every character separately and joins the results with
 * commas; decrypt splits on commas and joins the decrypted pieces. Base64 output never contains a
 * comma, so the split is unambiguous.
 */
package com.brinevik.mbank.util.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Key;

/**
 * 按键数据加解密：安全键盘逐键加密（Base64，逗号分隔），网页取回后整体解密再整体加密
 */
public final class CrypKeyUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SEPARATOR = ",";

    /** 加密单个按键 */
    public static String encrypt(String keyText, Key key) {
        try {
            // One ASCII character is 1 byte, which becomes 32 encrypted bytes and 44 Base64
            // characters.
            return Base64.encodeToString(AESToCoder.encrypt(keyText.getBytes(UTF8), key), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 解密逐键加密的数据，按顺序拼回原文 */
    public static StringBuffer decrypt(String data, Key key) {
        StringBuffer result = new StringBuffer();
        // Null or empty input gives an empty buffer, not an error.
        if (data == null || data.length() == 0) {
            return result;
        }
        try {
            for (String part : data.split(SEPARATOR)) {
                result.append(new String(AESToCoder.decrypt(Base64.decode(part, Base64.NO_WRAP), key), UTF8));
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("bad key data", e);
        }
        return result;
    }

    /** 整体加密 */
    public static String encryptAll(String text, Key key) {
        // Produces a single ciphertext for the whole text, unlike encryptEachKey.
        return encrypt(text, key);
    }

    /** 逐键加密后用逗号连接 */
    public static String encryptEachKey(CharSequence text, Key key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            // Works per UTF-16 char, so "12" becomes two 44-character blocks joined by one comma.
            sb.append(encrypt(String.valueOf(text.charAt(i)), key));
        }
        return sb.toString();
    }
}

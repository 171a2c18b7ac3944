/*
 * Encrypts text as one block with a key derived from the package name's bytes in the default
 * charset, and returns Base64 of the IV followed by the ciphertext.
 */
package com.brinevik.mbank.util.security;

import android.app.Application;

/**
 * 交易报文加密：密钥由应用包名经AESToCoder.toKey得出，结果为Base64(IV+密文)
 */
public final class CryptoUtil {

    public static String encrypt(Application application, String plainText) {
        return CrypKeyUtil.encryptAll(plainText,
                AESToCoder.toKey(application.getPackageName().getBytes()));
    }
}

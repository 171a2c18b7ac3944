/*
 * Hashes a string's default-charset bytes with a named MessageDigest algorithm and returns
 * lowercase hex. If the algorithm is unknown or hashing fails, it prints the stack trace and
 * returns null.
 */
package com.obrodex.scf.format;

import java.security.MessageDigest;

public class DigestUtils {

    public static String md5(String source) {
        return digest(source, "MD5");
    }

    public static String digest(String source, String instanceName) {
        String out = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(instanceName);
            messageDigest.update(source.getBytes());
            out = toHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking after the shift removes the sign extension, so byte 0xAF gives "a" and then
            // "f".
            builder.append(Integer.toHexString(aByte >> 4 & 0x0f));
            builder.append(Integer.toHexString(aByte & 0x0f));
        }
        return builder.toString();
    }

}

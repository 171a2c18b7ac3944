/*
 * Stores strings in a private SharedPreferences file, with both key and value DES-encrypted
 * through DesCipher. A lookup encrypts the requested key the same way, which works because
 * DesCipher gives the same output for the same input.
 */
package com.obrodex.scf.format;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

public class PrefsStore {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("JINJUN_SP_VER", Context.MODE_PRIVATE);
    }

    /**
     * The default is encrypted and then decrypted, so it comes back unchanged when the key is
     * absent. Any exception returns defVal as given. A stored value that fails to decrypt comes
     * back as an empty string.
     */
    public static String getSecureString(Context context, String key, @Nullable String defVal) {
        try {
            SharedPreferences prefs = getPrefs(context);
            String encryptedDefVal = encryptPrefString(defVal);
            defVal = decryptPrefString(prefs.getString(encryptPrefString(key), encryptedDefVal));
        } catch (Exception e) {
        }
        return defVal;
    }

    public static String encryptPrefString(String text) {
        return text != null ? DesCipher.encryptDesString("YOUR_DES_KEY", text) : null;
    }

    public static String decryptPrefString(String text) {
        return text != null ? DesCipher.decryptDesString("YOUR_DES_KEY", text) : null;
    }

    public static void putSecureString(Context context, String key, @Nullable String value) {
        try {
            SharedPreferences prefs = getPrefs(context);
            key = encryptPrefString(key);
            value = encryptPrefString(value);
            prefs.edit().putString(key, value).apply();
        } catch (Exception e) {
        }
    }

}

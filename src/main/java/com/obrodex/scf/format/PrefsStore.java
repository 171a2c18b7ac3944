package com.obrodex.scf.format;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

public class PrefsStore {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("JINJUN_SP_VER", Context.MODE_PRIVATE);
    }

    public static String getSecureString(Context context, String key, @Nullable String defVal) {
        try {
            SharedPreferences prefs = getPrefs(context);
            String encryptedDefVal = encryptPrefKey(defVal);
            defVal = decryptPrefValue(prefs.getString(encryptPrefKey(key), encryptedDefVal));
        } catch (Exception e) {
        }
        return defVal;
    }

    public static String encryptPrefKey(String key) {
        return key != null ? DesCipher.encryptDesString("YOUR_DES_KEY", key) : null;
    }

    public static String decryptPrefValue(String key) {
        return key != null ? DesCipher.decryptDesString("YOUR_DES_KEY", key) : null;
    }

    public static void putSecureString(Context context, String key, @Nullable String value) {
        try {
            SharedPreferences prefs = getPrefs(context);
            key = encryptPrefKey(key);
            value = encryptPrefKey(value);
            prefs.edit().putString(key, value).apply();
        } catch (Exception e) {
        }
    }

}

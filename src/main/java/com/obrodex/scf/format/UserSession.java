/*
 * Keeps login state and tokens per user by prefixing each key with the stored user id and an
 * underscore before passing it to PrefsStore. Every read and write first looks up the current user
 * id. Values written under one id are therefore not seen after the id changes.
 */
package com.obrodex.scf.format;

import android.content.Context;

public class UserSession {

    public static String readSessionValue(Context context, String key) {
        return readSessionValueOr(context, key, "");
    }

    public static String readSessionValueOr(Context context, String
            key, String defVal) {
        context = context.getApplicationContext();
        return PrefsStore.getSecureString(context, getUserId(context) + "_" + key, defVal);
    }

    /**
     * The id is cleared last because the other three writes use the current id as their key
     * prefix. Clearing it first would write empty values under a bare "_" prefix and leave the old
     * user's values in place.
     */
    public static void clearSession(Context context) {
        setLogin(context, "");
        setAccessToken(context, "");
        setRefreshToken(context, "");
        setUserId(context, "");
    }

    public static String getUserId(Context context) {
        return PrefsStore.getSecureString(context, "UserID", "");
    }

    public static void setUserId(Context context, String userId) {
        PrefsStore.putSecureString(context, "UserID", userId);
    }

    public static void putSessionValue(Context context, String key, String value) {
        context = context.getApplicationContext();
        PrefsStore.putSecureString(context, getUserId(context) + "_" + key, value);
    }

    public static String isLogin(Context context) {
        return readSessionValue(context, "IsLogin");
    }

    public static void setLogin(Context context, String isLogin) {
        putSessionValue(context, "IsLogin", isLogin);
    }

    public static String getAccessToken(Context context) {
        return readSessionValue(context, "AccessToken");
    }

    public static void setAccessToken(Context context, String accessToken) {
        putSessionValue(context, "AccessToken", accessToken);
    }

    public static String getRefreshToken(Context context) {
        return readSessionValue(context, "RefreshToken");
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        putSessionValue(context, "RefreshToken", refreshToken);
    }

}

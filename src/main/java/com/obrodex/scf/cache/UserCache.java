/*
 * Keeps the signed-in user's state in static fields for the whole process. The user, config, bank
 * and overview beans and a loggedIn flag live only in memory. Tokens, the user id and a stored
 * login flag are read and written through UserSession with the application context. init must run
 * before any UserSession-backed method, because each of them passes appContext.
 */
package com.obrodex.scf.cache;

import android.content.Context;

import com.obrodex.scf.format.UserSession;
import com.obrodex.scf.http.bean.BankDetailsBean;
import com.obrodex.scf.http.bean.ConfigBean;
import com.obrodex.scf.http.bean.UserBean;
import com.obrodex.scf.http.bean.UserOverviewBean;

public class UserCache {

    /**
     * Set by init and null until then.
     */
    private static Context appContext;

    /**
     * Held in memory only and separate from the stored flag behind setLoginFlag and isLoginFlagSet.
     */
    private static boolean loggedIn;

    private static UserBean user;

    private static ConfigBean config;

    private static BankDetailsBean bankDetails;

    private static UserOverviewBean userOverview;

    public static void init(Context context) {
        // Stores the application context rather than the one given, so an Activity passed in is
        // not held for the life of the process.
        appContext = context.getApplicationContext();
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        UserCache.loggedIn = loggedIn;
    }

    public static void saveRefreshToken(String value) {
        UserSession.setRefreshToken(appContext, value);
    }

    public static String getRefreshToken() {
        return UserSession.getRefreshToken(appContext);
    }

    public static void saveAccessToken(String value) {
        UserSession.setAccessToken(appContext, value);
    }

    public static void setLoginFlag(boolean value) {
        // Stored as the strings "1" and "0", and read back by isLoginFlagSet.
        UserSession.setLogin(appContext, value ? "1" : "0");
    }

    public static boolean isLoginFlagSet() {
        // True only for a stored "1"; "0", null or any other value reads as false.
        return "1".equals(UserSession.isLogin(appContext));
    }

    public static String getAccessToken() {
        return UserSession.getAccessToken(appContext);
    }

    public static void saveUserId(String value) {
        UserSession.setUserId(appContext, value);
    }

    public static UserBean getUser() {
        return user;
    }

    public static ConfigBean getConfig() {
        return config;
    }

    public static BankDetailsBean getBankDetails() {
        return bankDetails;
    }

    public static UserOverviewBean getUserOverview() {
        return userOverview;
    }

    public static void setUser(UserBean user) {
        UserCache.user = user;
    }

    public static void setConfig(ConfigBean config) {
        UserCache.config = config;
    }

    public static void setBankDetails(BankDetailsBean bankDetails) {
        UserCache.bankDetails = bankDetails;
    }

    public static void setUserOverview(UserOverviewBean userOverview) {
        UserCache.userOverview = userOverview;
    }

    /**
     * Each config getter below returns null while no config is cached.
     */
    public static String getServiceProtocol() {
        return getConfig() == null ? null : UserCache.getConfig().getServiceProtocol();
    }

    public static String getServiceTel() {
        return getConfig() == null ? null : UserCache.getConfig().getServiceTel();
    }

    public static String getBeginnerGuide() {
        return getConfig() == null ? null : UserCache.getConfig().getBeginnerGuide();
    }

    public static String getInfoDisclosure() {
        return getConfig() == null ? null : UserCache.getConfig().getInfoDisclosure();
    }

    public static String getPlatformIntro() {
        return getConfig() == null ? null : UserCache.getConfig().getPlatformIntro();
    }

    public static String getHelpCenter() {
        return getConfig() == null ? null : UserCache.getConfig().getHelpCenter();
    }

    /**
     * Drops the user, bank and overview beans and the stored session, but keeps the cached config
     * and the in-memory loggedIn value. A caller that also wants loggedIn reset must call
     * setLoggedIn(false) separately.
     */
    public static void clearSession() {
        user = null;
        bankDetails = null;
        userOverview = null;
        UserSession.clearSession(appContext);
    }

}

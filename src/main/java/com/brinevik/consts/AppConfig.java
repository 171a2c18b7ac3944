/*
 * Global mutable settings held in static fields that other classes read and write directly, with
 * no locking.
 */
package com.brinevik.consts;

/**
 * 应用程序配置类：用于保存用户相关信息以及设置信息
 */
public final class AppConfig {

    public static String statusFlag = "false";

    /**
     * 用户令牌
     */
    public static String userToken = "";

    /**
     * 设备标识
     */
    public static String deviceToken = "";

    public static String serverAddress = "";

    public static boolean offlineMode = false;// 离线模式

    public static String channelCode = "";

    public static String appVersionName = "";

    /**
     * WebViewActivity sends this and locationY as "Location=x*y"; both are 0.0 until some other
     * code assigns them.
     */
    public static Double locationX = 0.0;

    public static Double locationY = 0.0;

    private static boolean debugEnabled;

    private static String cacheKey;
}

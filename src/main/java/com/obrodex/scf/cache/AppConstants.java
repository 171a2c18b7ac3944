/*
 * Holds app-wide settings as mutable static fields: build and channel identifiers, the server base
 * address, cipher key and IV strings, a request mode, and the timing and resistance values for
 * pull-to-refresh and loading animations.
 */
package com.obrodex.scf.cache;

public class AppConstants {

    public static int versionCode = 1;

    public static String versionName = "1.0.0";

    public static String channel = "gf";

    public static String serverUrl = "https://www.app.example/";

    public static String cipherKey = "Hk7Z4MTFza+gxO1k30Kcy63MA0FO2BvbCPett5iP1bQ=";

    public static String cipherIv = "MTIzNDU2Nzg5MGFiY2RlZg==";

    public static int requestMode = 1;

    public static int refreshLoadingMinTime = 300;

    public static float refreshResistance = 1.7f;

    public static int refreshCloseHeaderDuration = 800;

    public static int refreshCloseDuration = 200;

    public static int loadingRotationDuration = 1000;

}

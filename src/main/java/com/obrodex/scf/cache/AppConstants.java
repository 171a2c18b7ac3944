package com.obrodex.scf.cache;

/**
 * These fields are public and not final, so any code can reassign them at runtime.
 */
public class AppConstants {

    public static int versionCode = 1;

    public static String versionName = "1.0.0";

    public static String channel = "gf";

    public static String serverUrl = "https://www.app.example/";

    public static String cipherKey = "Hk7Z4MTFza+gxO1k30Kcy63MA0FO2BvbCPett5iP1bQ=";

    public static String cipherSeed = "MTIzNDU2Nzg5MGFiY2RlZg==";

    public static int defaultPageIndex = 1;

    public static int requestTimeout = 300;

    public static float aspectRatio = 1.7f;

    public static int maxImageWidth = 800;

    public static int minImageWidth = 200;

    public static int maxListSize = 1000;

}

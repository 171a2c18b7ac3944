/*
 * Reads device and app details for the client. Instance methods use the given Context, while
 * static ones read Build or the network interfaces. Each getter returns an empty string rather
 * than null when a value is missing or not permitted.
 */
package com.brinevik.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取客户端设备相关参数
 */
public final class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /** 应用版本名称 */
    public String getAppVersionName() {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be absent from the package info.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 设备标识：IMEI（需权限），取不到时用ANDROID_ID */
    public String getDeviceId() {
        // Falls back to ANDROID_ID when there is no telephony service, the permission is missing
        // (SecurityException), or the IMEI is empty.
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            id = null;
        }
        if (id == null || id.length() == 0) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /** 屏幕分辨率：宽*高 */
    public String getScreenResolution() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel sizes from the current display metrics, joined as width*height, for example
        // "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** 运营商名称 */
    public String getOperatorName() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without telephony gives a null manager, which is reported as an empty name.
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** 本机IP（第一个非回环IPv4地址） */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null, and that case is handled like an empty list.
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    // Loopback and IPv6 addresses are skipped; the first match in enumeration
                    // order is returned.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException is logged and the method still returns an empty string.
            e.printStackTrace();
        }
        return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}

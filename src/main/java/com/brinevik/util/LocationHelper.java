/*
 * Holds one process-wide instance that keeps the application context. refreshLocation tries the
 * GPS, network and passive providers in that order and writes the first last-known fix into
 * AppConfig. It does not request new fixes, so the values can be old. If no provider has a fix,
 * AppConfig keeps its previous values.
 */
package com.brinevik.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brinevik.consts.AppConfig;

/**
 * 定位：取最近一次已知位置，保存到AppConfig.locationX（经度）/locationY（纬度）
 */
public final class LocationHelper {
    private static LocationHelper instance;
    private final Context context;

    private LocationHelper(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void refreshLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER};
        // A missing permission or provider is skipped, and the next provider is tried.
        for (String provider : providers) {
            try {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    AppConfig.locationX = location.getLongitude();
                    AppConfig.locationY = location.getLatitude();
                    return;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // 未授权定位或无此provider
            }
        }
    }
}

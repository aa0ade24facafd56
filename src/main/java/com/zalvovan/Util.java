package com.zalvovan;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvovan.core.ActivityManager;

import java.util.TimeZone;
import java.util.UUID;

/** Device helpers of the SDK. */
public class Util {
    private static final String FILE = "Zalvovan.Device";
    private static final String KEY_DEVICE_KEY = "NMDeviceKey";

    /**
     * The key that identifies this device to the platform: made once and kept in preferences.
     * Empty before the SDK knows the application context.
     */
    public static synchronized String getNMDeviceKey() {
        Context context = ActivityManager.getInstance().getApplicationContext();
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String key = preferences.getString(KEY_DEVICE_KEY, null);
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_DEVICE_KEY, key).apply();
        }
        return key;
    }

    /** The device's time zone, e.g. "Asia/Seoul". */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}

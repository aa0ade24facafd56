/*
 * Persists four PC sign-in strings in one lazily created static SharedPreferences instance, with a
 * setter and a getter for each key. Each setter removes its key on null or empty input, so the
 * matching getter then falls back to its default.
 */
package com.zalvovan.netmarblepc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Stores the PC sign-in values in the private "ZalvovanS.Auth" preferences file. Every accessor
 * does nothing or returns null when the context is null.
 */
public class ZalvovanPCDataManager
{
    public static final String SETTING_FILENAME = "ZalvovanS.Auth";
    public static final String KEY_PC_CN = "ZalvovanS.ZalvovanPC.cn";
    public static final String KEY_PC_PUBLIC_TOKEN = "ZalvovanS.ZalvovanPC.publicToken";
    public static final String KEY_PC_PERSISTENT_TOKEN = "ZalvovanS.ZalvovanPC.persistentToken";
    public static final String KEY_VERSION = "ZalvovanS.ZalvovanPCVersion";

    /**
     * Cached for the process: the first context passed in decides the instance, and later contexts
     * are ignored.
     */
    private static SharedPreferences preferences = null;

    /**
     * Does no null check itself, so the accessors test the context before calling it.
     */
    public static void createPreference(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(SETTING_FILENAME, Context.MODE_PRIVATE);
        }
    }

    public static void setCn(Context context, String cn) {
        if (context == null) return;

        createPreference(context);

        SharedPreferences.Editor editor = preferences.edit();

        // Storing "" or null deletes the key, so getCn returns null afterwards rather than an
        // empty string.
        if (TextUtils.isEmpty(cn)) {
            editor.remove(KEY_PC_CN);
        } else {
            editor.putString(KEY_PC_CN, cn);
        }

        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();
    }

    public static String getCn(Context context) {
        if (context == null) return null;

        createPreference(context);

        return preferences.getString(KEY_PC_CN, null);
    }

    public static void setPublicToken(Context context, String publicToken) {
        if (context == null) return;

        createPreference(context);

        SharedPreferences.Editor editor = preferences.edit();
        if (TextUtils.isEmpty(publicToken)) {
            editor.remove(KEY_PC_PUBLIC_TOKEN);
        } else {
            editor.putString(KEY_PC_PUBLIC_TOKEN, publicToken);
        }
        editor.apply();
    }

    public static String getPublicToken(Context context) {
        if (context == null) return null;

        createPreference(context);

        return preferences.getString(KEY_PC_PUBLIC_TOKEN, null);
    }

    public static void setPersistentToken(Context context, String persistentToken) {
        if (context == null) return;

        createPreference(context);

        SharedPreferences.Editor editor = preferences.edit();
        if (TextUtils.isEmpty(persistentToken)) {
            editor.remove(KEY_PC_PERSISTENT_TOKEN);
        } else {
            editor.putString(KEY_PC_PERSISTENT_TOKEN, persistentToken);
        }
        editor.apply();
    }

    public static String getPersistentToken(Context context) {
        if (context == null) return null;

        createPreference(context);

        return preferences.getString(KEY_PC_PERSISTENT_TOKEN, null);
    }

    public static void setVersion(Context context, String version) {
        if (context == null) return;

        createPreference(context);

        SharedPreferences.Editor editor = preferences.edit();
        if (TextUtils.isEmpty(version)) {
            editor.remove(KEY_VERSION);
        } else {
            editor.putString(KEY_VERSION, version);
        }
        editor.apply();
    }

    public static String getVersion(Context context) {
        if (context == null) return null;

        createPreference(context);

        // Unlike the other getters, it returns "1.0.0" when nothing is stored, for example after
        // setVersion(context, "") removed the key.
        return preferences.getString(KEY_VERSION, "1.0.0");
    }

}

/*
 * Keeps one version string in its own private preferences file, using a static handle fetched on
 * the first call with a non-null context. setVersion stores the value, or removes the key when it
 * is null or empty. getVersion reads it back, falls back to "1.0.0" when nothing is stored, and
 * returns null when the context is null.
 */
package com.zalvovan.googleplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

// This class have made to save to version of application for google plus login.
public class GooglePlusDataManager {
    public static final String SETTING_FILENAME = "ZalvovanS.Google";
    public static final String KEY_VERSION = "ZalvovanS.GoogleVersion";

    private static SharedPreferences preferences;

    public static void createPreference(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(SETTING_FILENAME, Context.MODE_PRIVATE);
        }
    }

    public static void setVersion(Context context, String version) {
        if (context != null) {
            createPreference(context);

            SharedPreferences.Editor editor = preferences.edit();
            // Removing the key on null or "" means the next getVersion returns the "1.0.0" default
            // rather than an empty value.
            if (TextUtils.isEmpty(version)) {
                editor.remove(KEY_VERSION);
            } else {
                editor.putString(KEY_VERSION, version);
            }
            editor.apply();
        }
    }

    public static String getVersion(Context context) {
        String version = null;
        if (context == null) {
            version = null;
        } else {
            createPreference(context);
            // The default applies both before any setVersion call and after a removal.
            version = preferences.getString(KEY_VERSION, "1.0.0");
        }

        return version;
    }
}

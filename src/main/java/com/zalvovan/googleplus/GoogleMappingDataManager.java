/*
 * Stores per-id boolean flags in a private preferences file: a "mapped" flag for a games id and an
 * auto sign-in check flag for the player currently held by Session. Every public method does
 * nothing when the context is null, and the load methods then return false. The preferences handle
 * is fetched on first use and cached in a static field that all calls share. The shown code only
 * ever sets these flags to true and never clears them.
 */
package com.zalvovan.googleplus;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvovan.Session;

public class GoogleMappingDataManager {

    public static final String SETTING_FILENAME = "ZalvovanS.GoogleMapping";

    /**
     * Fetched from the first non-null context that reaches createPreference; contexts passed on
     * later calls are not used to fetch it again.
     */
    private static SharedPreferences preference;

    private static void createPreference(Context context) {
        if (preference == null) {
            preference = context.getSharedPreferences(SETTING_FILENAME, Context.MODE_PRIVATE);
        }
    }

    public static void saveMapping(Context context, String mappingGamesId) {
        if (context != null) {
            createPreference(context);
            String key = getMappingKey(mappingGamesId);
            SharedPreferences.Editor editor = preference.edit();

            editor.putBoolean(key, true);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a loadMapping right after sees true.
            editor.apply();
        }
    }

    public static boolean loadMapping(Context context, String mappingGamesId) {
        boolean isMapping = false;
        if (context != null) {
            createPreference(context);
            String key = getMappingKey(mappingGamesId);
            isMapping = preference.getBoolean(key, false);
        }

        return isMapping;
    }

    public static void saveAutoSignCheck(Context context) {
        if (context != null) {
            createPreference(context);
            // The key is built from the player id at the moment of the call, so each player gets
            // its own flag; save and load must build it the same way.
            String key = "checkAutoSignIn_" + Session.getInstance().getPlayerID();
            SharedPreferences.Editor editor = preference.edit();

            editor.putBoolean(key, true);
            editor.apply();
        }
    }

    public static boolean loadAutoSignCheck(Context context) {
        boolean check = false;
        if (context != null) {
            createPreference(context);
            String key = "checkAutoSignIn_" + Session.getInstance().getPlayerID();
            check = preference.getBoolean(key, false);
        }

        return check;
    }

    private static String getMappingKey(String mappingGamesId) {
        // For example, "abc" becomes "abc_mapped"; by Java string concatenation, a null id becomes
        // "null_mapped".
        return mappingGamesId + "_mapped";
    }
}

package com.zalvovan.push.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push settings kept on this device: the push registration info, and the consent a player
 * gave before signing in as a flag "1000" + notice + game + night digits (1 on, 0 off), which is
 * sent to the platform at the next sign-in.
 */
public class PushDataManager {
    private static final String FILE = "Zalvovan.Push";
    private static final String KEY_INFO = "pushInfo";
    private static final String KEY_FLAG = "allowFlag_";
    private final SharedPreferences preferences;

    public PushDataManager(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int flagOf(boolean notice, boolean game, boolean nightNotice) {
        return 1000000 + (notice ? 100 : 0) + (game ? 10 : 0) + (nightNotice ? 1 : 0);
    }

    /** Whether the flag's digit for notice (100), game (10) or night notice (1) is on. */
    public static boolean isOn(int flag, int digit) {
        return flag / digit % 10 == 1;
    }

    public void savePushInfo(String info) {
        preferences.edit().putString(KEY_INFO, info).apply();
    }

    public void savePushAllowFlag(String playerID, int flag) {
        preferences.edit().putInt(KEY_FLAG + playerID, flag).apply();
    }

    /** The flag saved for the player, or -1. */
    public int getPushAllowFlag(String playerID) {
        return preferences.getInt(KEY_FLAG + playerID, -1);
    }

    public void removePushAllowFlag(String playerID) {
        preferences.edit().remove(KEY_FLAG + playerID).apply();
    }
}

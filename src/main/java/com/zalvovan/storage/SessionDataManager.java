/*
 * Static helpers over one private preferences file. Per-player values are kept apart by adding the
 * player ID to the key, and channel IDs also add the channel name, so one device can hold data for
 * several players.
 */
package com.zalvovan.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the session keeps on this device: the player, the channel IDs linked to it and the players
 * who agreed to the terms of service.
 */
public class SessionDataManager {
    private static final String FILE = "Zalvovan.Session";
    private static final String KEY_PLAYER_ID = "playerID";
    /**
     * Prefix to which the player ID is appended, e.g. player p1 gives key agreeTermsOfService_p1.
     */
    private static final String KEY_AGREED = "agreeTermsOfService_";
    private static final String KEY_CHANNEL = "channelID_";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setAgreeTermsOfService(Context context, String playerID) {
        preferences(context).edit().putBoolean(KEY_AGREED + playerID, true).apply();
    }

    public static boolean isAgreeTermsOfService(Context context, String playerID) {
        // False for any player never recorded as agreeing.
        return preferences(context).getBoolean(KEY_AGREED + playerID, false);
    }

    public static String getPlayerID(Context context) {
        return preferences(context).getString(KEY_PLAYER_ID, null);
    }

    public static void setPlayerID(Context context, String playerID) {
        preferences(context).edit().putString(KEY_PLAYER_ID, playerID).apply();
    }

    public static String getChannelID(Context context, String playerID, String channel) {
        // Key is prefix, player and channel joined by underscores, e.g. p1 and line give
        // channelID_p1_line; null when nothing is stored.
        return preferences(context).getString(KEY_CHANNEL + playerID + "_" + channel, null);
    }

    public static void setChannelID(Context context, String playerID, String channel, String channelID) {
        SharedPreferences.Editor editor = preferences(context).edit();
        String key = KEY_CHANNEL + playerID + "_" + channel;
        // A null channel ID removes the key rather than storing null, so getChannelID then returns
        // null for it.
        if (channelID == null) {
            editor.remove(key);
        } else {
            editor.putString(key, channelID);
        }
        editor.apply();
    }
}

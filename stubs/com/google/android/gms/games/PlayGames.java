// Stand-in for Play Games Services v2 (com.google.android.gms.games, a sign-in service no
// registry serves). The device has one Play Games account (system property "playgames.account");
// signIn signs it in (kept in the app's preferences, as the device keeps it), and leaderboards and
// achievements answer only for a signed-in player.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

public class PlayGames {
    static final String TAG = "PlayGames";

    static boolean isSignedIn(Activity activity) {
        return activity.getSharedPreferences(TAG, Context.MODE_PRIVATE).getBoolean("signedIn", false);
    }

    static String account() {
        return System.getProperty("playgames.account", "g07153902113");
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient(activity);
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(activity);
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(activity);
    }
}

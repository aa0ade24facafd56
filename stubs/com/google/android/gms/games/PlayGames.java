// Stand-in for Play Games Services v2 (com.google.android.gms.games, a sign-in service no
// registry serves). The device has one Play Games account (system property "playgames.account");
// signIn signs it in, and leaderboards and achievements answer only for a signed-in player.
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {
    static final String TAG = "PlayGames";
    static boolean signedIn;

    static String account() {
        return System.getProperty("playgames.account", "g07153902113");
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }
}

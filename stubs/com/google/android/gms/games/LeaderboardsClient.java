// Stand-in for Play Games' leaderboards (see PlayGames): keeps each player's best score per board.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    static final Map<String, Long> scores = new HashMap<>();

    private final Activity activity;

    LeaderboardsClient(Activity activity) {
        this.activity = activity;
    }

    public void submitScore(String leaderboardId, long score) {
        if (!PlayGames.isSignedIn(activity)) {
            Log.w(PlayGames.TAG, "score not submitted, not signed in: " + leaderboardId);
            return;
        }
        String key = PlayGames.account() + "/" + leaderboardId;
        // This always keeps the higher score, while a real leaderboard may rank lower scores as
        // better.
        scores.merge(key, score, Math::max);
        Log.i(PlayGames.TAG, "submitScore " + key + " " + score + " best " + scores.get(key));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        if (!PlayGames.isSignedIn(activity)) {
            return Tasks.forException(SignInRequired.exception());
        }
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }
}

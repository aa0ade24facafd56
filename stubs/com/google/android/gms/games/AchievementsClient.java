// Stand-in for Play Games' achievements (see PlayGames): keeps each player's unlocked achievements.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient {
    /**
     * Unlocks live only in this static set, keyed "account/achievementId", where the real service
     * keeps them server-side.
     */
    static final Set<String> unlocked = new HashSet<>();

    private final Activity activity;

    AchievementsClient(Activity activity) {
        this.activity = activity;
    }

    public void unlock(String achievementId) {
        if (!PlayGames.isSignedIn(activity)) {
            Log.w(PlayGames.TAG, "achievement not unlocked, not signed in: " + achievementId);
            return;
        }
        unlocked.add(PlayGames.account() + "/" + achievementId);
        Log.i(PlayGames.TAG, "unlock " + PlayGames.account() + "/" + achievementId);
    }

    public Task<Intent> getAchievementsIntent() {
        if (!PlayGames.isSignedIn(activity)) {
            return Tasks.forException(SignInRequired.exception());
        }
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}

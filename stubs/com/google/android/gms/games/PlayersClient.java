// Stand-in for Play Games' players client (see PlayGames).
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final Activity activity;

    PlayersClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Player> getCurrentPlayer() {
        if (!PlayGames.isSignedIn(activity)) {
            return Tasks.forException(SignInRequired.exception());
        }
        // Completes at once here, while the real client answers asynchronously.
        return Tasks.forResult(new Player(PlayGames.account()));
    }
}

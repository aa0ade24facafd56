// Stand-in for Play Games' players client (see PlayGames).
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        if (!PlayGames.signedIn) {
            return Tasks.forException(SignInRequired.exception());
        }
        return Tasks.forResult(new Player(PlayGames.account()));
    }
}

// Stand-in for Play Games' sign-in client (see PlayGames).
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private final Activity activity;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.isSignedIn(activity)));
    }

    /**
     * This always succeeds at once, while the real sign-in can show a UI or fail.
     */
    public Task<AuthenticationResult> signIn() {
        activity.getSharedPreferences(PlayGames.TAG, Context.MODE_PRIVATE).edit().putBoolean("signedIn", true).apply();
        return Tasks.forResult(new AuthenticationResult(true));
    }
}

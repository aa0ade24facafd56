/*
 * Shows a review prompt over the current activity. Accepting opens the store listing through a
 * market link built from the package name; declining only reports closed.
 */
package com.zalvovan.uiview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zalvovan.UIView;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.util.Utils;

/** Asks the player to review the game and opens its store page when accepted. */
public class GameReview {
    public static final int GAME_REVIEW = 1001;

    public static void show(final UIView.UIViewListener listener) {
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            listener.onFailed();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(Utils.getStringId(activity, "nm_game_review_message"))
                .setPositiveButton(Utils.getStringId(activity, "nm_game_review_ok"), (dialog, which) -> {
                    Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    try {
                        activity.startActivity(store);
                    } catch (ActivityNotFoundException e) {
                        listener.onFailed();
                        return;
                    }
                    listener.onClosed();
                })
                .setNegativeButton(Utils.getStringId(activity, "nm_cancel"), (dialog, which) -> listener.onClosed())
                .show();
        // Comes at once after show(), so it always precedes either button's result.
        listener.onOpened();
    }
}

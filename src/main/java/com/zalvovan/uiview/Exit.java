/*
 * Shows a quit confirmation over the current activity. Only the positive button reports onClosed;
 * cancel just dismisses without a callback.
 */
package com.zalvovan.uiview;

import android.app.Activity;
import android.app.AlertDialog;

import com.zalvovan.UIView;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.util.Utils;

/** Asks the player whether to quit the game; onClosed when the player confirms. */
public class Exit {
    public static final int EXIT = 1002;

    public static void show(final UIView.UIViewListener listener) {
        Activity activity = ActivityManager.getInstance().getActivity();
        // There is no activity to attach a dialog to, so it fails before anything is shown.
        if (activity == null || activity.isFinishing()) {
            listener.onFailed();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(Utils.getStringId(activity, "nm_exit_message"))
                .setPositiveButton(Utils.getStringId(activity, "nm_ok"), (dialog, which) -> listener.onClosed())
                .setNegativeButton(Utils.getStringId(activity, "nm_cancel"), null)
                .show();
        // Reported right after the dialog is shown, before any button is pressed.
        listener.onOpened();
    }
}

package com.zalvovan.uiview;

import android.app.Activity;
import android.app.Dialog;

/** The SDK's dialog base: a full-screen dialog over the game's activity. */
public class ZalvovanDialog extends Dialog {

    public ZalvovanDialog(Activity activity, int theme) {
        super(activity, theme);
    }
}

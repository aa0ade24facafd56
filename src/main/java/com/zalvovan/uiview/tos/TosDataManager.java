package com.zalvovan.uiview.tos;

import android.content.Context;

/** Keeps the location-based-service agreement per player on this device. */
public class TosDataManager {
    private static final String FILE = "Zalvovan.Tos";

    public static void setLocalLBSAgreement(Context context, String playerID) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("lbs_" + playerID, true).apply();
    }
}

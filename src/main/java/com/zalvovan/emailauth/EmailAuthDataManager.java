package com.zalvovan.emailauth;

import android.content.Context;

/** What the email sign-in keeps on this device: the common web view's version it announces. */
public class EmailAuthDataManager {
    private static final String FILE = "Zalvovan.EmailAuth";
    static final String DEFAULT_COMMON_WEB_VIEW_VERSION = "1.0.0";

    public static String getCommonWebViewVersion(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getString("commonWebViewVersion", DEFAULT_COMMON_WEB_VIEW_VERSION);
    }
}

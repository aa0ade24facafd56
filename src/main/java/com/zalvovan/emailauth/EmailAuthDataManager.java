package com.zalvovan.emailauth;

import android.content.Context;

/** What the email sign-in tells its pages about this SDK. */
public class EmailAuthDataManager {
    /** The version of the SDK's common web view (com.zalvovan.uiview.WebViewDialog). */
    static final String COMMON_WEB_VIEW_VERSION = "1.0.0";

    public static String getCommonWebViewVersion(Context context) {
        return COMMON_WEB_VIEW_VERSION;
    }
}

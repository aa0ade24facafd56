package com.zalvovan.emailauth;

import android.content.Context;

/** What the email sign-in keeps on this device. */
public class EmailAuthDataManager {
    public static String getCommonWebViewVersion(Context context) {
        throw new UnsupportedOperationException("issue #11");
    }
}

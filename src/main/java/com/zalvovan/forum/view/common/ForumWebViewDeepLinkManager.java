package com.zalvovan.forum.view.common;

import android.net.Uri;

/** Builds and starts the links the forum web view fires: close, callback and rewarded. */
public class ForumWebViewDeepLinkManager {
    public static Uri getCloseUri(String close) {
        throw new UnsupportedOperationException("issue #8");
    }

    public static Uri getCallbackUri(String callback) {
        throw new UnsupportedOperationException("issue #8");
    }

    public static Uri getRewardedUri() {
        throw new UnsupportedOperationException("issue #8");
    }

    public static void startDeepLink(Uri uri) {
        throw new UnsupportedOperationException("issue #8");
    }
}

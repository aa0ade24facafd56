package com.zalvovan.forum.view.common;

import android.net.Uri;

import com.zalvovan.uiview.gameguide.GameGuideDeepLinkManager;

/**
 * The links the forum web view fires: the close and callback links the forum's /show link carries,
 * and this game's reward link; started like the game guide's.
 */
public class ForumWebViewDeepLinkManager {
    public static Uri getCloseUri(String close) {
        return Uri.parse(close);
    }

    public static Uri getCallbackUri(String callback) {
        return Uri.parse(callback);
    }

    public static Uri getRewardedUri() {
        return GameGuideDeepLinkManager.getRewardedUri();
    }

    public static void startDeepLink(Uri uri) {
        GameGuideDeepLinkManager.startDeepLink(uri);
    }
}

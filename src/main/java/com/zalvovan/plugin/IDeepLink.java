package com.zalvovan.plugin;

import android.net.Uri;

/** A plug-in that handles the deep links addressed to it (see Session.onNewIntent). */
public interface IDeepLink {
    void onDeepLink(Uri uri);
}

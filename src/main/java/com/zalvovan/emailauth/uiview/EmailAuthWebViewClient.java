package com.zalvovan.emailauth.uiview;

import android.app.Activity;
import android.webkit.WebViewClient;

/** Reads the result of the email sign-in pages from their result URL. */
public class EmailAuthWebViewClient extends WebViewClient {
    public EmailAuthWebViewClient(Activity activity, EmailAuthView view, String trackingId) {
        throw new UnsupportedOperationException("issue #11");
    }
}

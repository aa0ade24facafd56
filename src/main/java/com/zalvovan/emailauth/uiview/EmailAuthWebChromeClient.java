package com.zalvovan.emailauth.uiview;

import android.app.Activity;
import android.webkit.WebChromeClient;

/** Shows the email sign-in pages' progress and alerts. */
public class EmailAuthWebChromeClient extends WebChromeClient {
    public EmailAuthWebChromeClient(Activity activity, EmailAuthView view) {
        throw new UnsupportedOperationException("issue #11");
    }
}

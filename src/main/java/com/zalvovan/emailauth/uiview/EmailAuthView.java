package com.zalvovan.emailauth.uiview;

import android.content.Context;
import android.webkit.WebView;

/** Binds the email sign-in layout's views around the dialog's web view. */
public class EmailAuthView {
    private final EmailAuthDialog dialog;

    public EmailAuthView(EmailAuthDialog dialog) {
        this.dialog = dialog;
    }

    public void initView(WebView webView, Context resourceContext) {
        throw new UnsupportedOperationException("issue #11");
    }
}

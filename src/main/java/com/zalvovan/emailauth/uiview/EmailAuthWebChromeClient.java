/*
 * Passes the web view's load progress and page title to EmailAuthView, which updates the dialog's
 * progress bar and title text.
 */
package com.zalvovan.emailauth.uiview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the email sign-in pages' progress and title in the dialog. */
public class EmailAuthWebChromeClient extends WebChromeClient {
    private final EmailAuthView view;

    public EmailAuthWebChromeClient(Activity activity, EmailAuthView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // Each value, from 0 to 100, goes straight to the bar.
        view.setProgress(progress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        view.setTitle(title);
    }
}

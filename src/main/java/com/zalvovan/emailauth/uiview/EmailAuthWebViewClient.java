/*
 * Watches pages as they finish. Once one reaches the result path, it builds a Response from that
 * page's query and closes the dialog through EmailAuthView; a load error in the main frame shows
 * the error layout instead.
 */
package com.zalvovan.emailauth.uiview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvovan.emailauth.Response;

import java.util.HashMap;

/**
 * Reads the outcome of the email sign-in pages: a page that finishes at the result URL
 * (path ending in "/result", with resultCode, resultMessage, accessToken and userKey) closes the
 * dialog with that Response.
 */
public class EmailAuthWebViewClient extends WebViewClient {
    private final Activity activity;
    private final EmailAuthView view;

    public EmailAuthWebViewClient(Activity activity, EmailAuthView view, String trackingId) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        // Pages whose path does not end in "/result" are passed over, and so is any page once the
        // activity is finishing, so the dialog stays open.
        if (uri.getPath() == null || !uri.getPath().endsWith("/result") || activity.isFinishing()) {
            return;
        }
        Response response = new Response();
        try {
            // A missing or non-numeric resultCode makes parseInt throw, so, for example,
            // resultCode=abc gives -2.
            response.resultCode = Integer.parseInt(uri.getQueryParameter("resultCode"));
        } catch (NumberFormatException e) {
            response.resultCode = -2;
        }
        // A missing message becomes "".
        response.resultMessage = uri.getQueryParameter("resultMessage") == null ? "" : uri.getQueryParameter("resultMessage");
        response.resultData = new HashMap<>();
        // Only these two keys are copied, and each only when present.
        for (String key : new String[] {"accessToken", "userKey"}) {
            if (uri.getQueryParameter(key) != null) {
                response.resultData.put(key, uri.getQueryParameter(key));
            }
        }
        view.close(response);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Failures of sub-resources are ignored; only a page that fails to load shows the error
        // view.
        if (request.isForMainFrame()) {
            view.showError(true);
        }
    }
}

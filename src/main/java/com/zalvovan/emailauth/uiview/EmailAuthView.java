/*
 * Fills the dialog's layout around a web view and wires its controls. Back goes to the dialog's
 * back handling, close ends in dialog.close with a cancel Response, and a tap on the error layout
 * reloads the page. EmailAuthWebChromeClient and EmailAuthWebViewClient call setTitle,
 * setProgress, showError and close while pages load. Every view is looked up by ID on the dialog,
 * so these calls need the dialog's content already in place.
 */
package com.zalvovan.emailauth.uiview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvovan.emailauth.R;
import com.zalvovan.emailauth.Response;

/**
 * Binds the views of nm_email_auth_authenticate_view (by the numbers of com.zalvovan.emailauth.R)
 * around the dialog's web view: back, close, title, progress and error view.
 */
public class EmailAuthView {
    private final EmailAuthDialog dialog;

    public EmailAuthView(EmailAuthDialog dialog) {
        this.dialog = dialog;
    }

    public void initView(WebView webView, Context resourceContext) {
        FrameLayout frame = dialog.findViewById(R.id.nm_email_auth_webview_frame);
        // A view can have only one parent, so a web view still attached elsewhere is detached
        // before it is added.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // Index 0 puts the web view first in the frame, beneath the frame's other children.
        frame.addView(webView, 0);
        // Strings come from resourceContext when it is given, otherwise from the dialog's context.
        Context strings = resourceContext != null ? resourceContext : dialog.getContext();
        TextView back = dialog.findViewById(R.id.nm_email_auth_back);
        back.setContentDescription(strings.getString(R.string.nm_email_auth_back));
        back.setOnClickListener(v -> dialog.onBackPressed());
        TextView close = dialog.findViewById(R.id.nm_email_auth_close);
        close.setContentDescription(strings.getString(R.string.nm_email_auth_close));
        close.setOnClickListener(v -> close(cancelled()));
        // Tapping the error layout hides it and reloads the page that failed.
        dialog.findViewById(R.id.nm_email_auth_error_layout).setOnClickListener(v -> {
            showError(false);
            webView.reload();
        });
    }

    /**
     * resultCode -1 marks a cancel; resultData stays null, unlike the failure built in Executor.
     */
    static Response cancelled() {
        Response response = new Response();
        response.resultCode = -1;
        response.resultMessage = "user cancel";
        return response;
    }

    public void setTitle(String title) {
        TextView view = dialog.findViewById(R.id.nm_email_auth_title);
        view.setText(title);
    }

    /** The page's progress; the bar hides at 100. */
    public void setProgress(int progress) {
        ProgressBar bar = dialog.findViewById(R.id.nm_email_auth_progressbar);
        bar.setProgress(progress);
        // A progress of 40 shows the bar at 40; 100 hides it.
        bar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    public void showError(boolean show) {
        dialog.findViewById(R.id.nm_email_auth_error_layout).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void close(Response response) {
        dialog.close(response);
    }
}

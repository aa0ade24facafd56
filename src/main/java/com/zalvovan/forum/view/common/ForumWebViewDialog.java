/*
 * Shows a forum page in a dialog whose WebView is built in onCreate, handed to ForumWebViewLayout
 * and then loaded. The inner Client shows the layout's progress bar while a page loads, shows its
 * error view when the main page fails, and keeps links in the game's own scheme ("nm" plus the
 * game code) from loading, turning the app.event.manager host into onRewarded. Back, close and any
 * other dismissal all end in dismiss. onResume, onPause and onConfigurationChanged need onCreate
 * to have run, because webView and layout are only assigned there.
 */
package com.zalvovan.forum.view.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zalvovan.ForumViewConfiguration;
import com.zalvovan.UIView;
import com.zalvovan.core.ConfigurationImpl;
import com.zalvovan.util.Utils;

/**
 * The forum's web-view dialog: the nm_forum_webview layout, laid out by ForumWebViewLayout around
 * a WebView that loads the forum page. This game's reward link in the page rewards the listener.
 */
public class ForumWebViewDialog extends Dialog {
    private final Activity activity;
    private final String url;
    private final ForumViewConfiguration configuration;
    private final int type;
    private final UIView.UIViewListener listener;
    private WebView webView;
    private ForumWebViewLayout layout;
    /**
     * Set by the first dismiss and never cleared, so later dismiss calls on this instance only
     * hide the dialog and do not notify the listener again.
     */
    private boolean closed;

    public ForumWebViewDialog(Activity activity, int theme, String url, ForumViewConfiguration configuration,
                              int type, UIView.UIViewListener listener) {
        super(activity, theme);
        this.activity = activity;
        this.url = url;
        this.configuration = configuration;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutId(activity, "nm_forum_webview"));
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The client is attached before loadUrl so the first page's start, finish and error events
        // reach it.
        webView.setWebViewClient(new Client());
        layout = new ForumWebViewLayout(activity, activity, this, webView, new FrameLayout(activity), configuration);
        // Loading comes last because Client's callbacks read layout, which has to be assigned by
        // then.
        webView.loadUrl(url);
    }

    public String getUrl() {
        return url;
    }

    /** Closes the forum; the listener hears onClosed once. */
    public void close() {
        dismiss();
    }

    /** However the forum is dismissed (close, back, the page's /close link), onClosed is heard once. */
    @Override
    public void dismiss() {
        // The dialog is hidden on every call, but the flag limits the listener to one call. For
        // example, back on the first page calls sendCloseLog and close, which flips closed to true
        // and calls onClosed; a later dismiss only hides the dialog.
        super.dismiss();
        if (!closed) {
            closed = true;
            if (listener != null) {
                listener.onClosed();
            }
        }
    }

    public void sendCloseLog() {
        ForumWebViewLog.sendClose(type, url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first. After two pages, the first back returns to page one
        // and the next back logs the close and closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            sendCloseLog();
            close();
        }
    }

    /**
     * Forwards the activity's lifecycle to the WebView; webView is null until onCreate.
     */
    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    /** The activity rotated: the layout is applied again for the new size. */
    public void onConfigurationChanged() {
        // layout is null until onCreate has run.
        layout.initLayout();
    }

    /** The forum opens no activity for a result; a result that arrives is not the forum's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no space. A null view is ignored.
     */
    private void visible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            Uri uri = Uri.parse(link);
            // Compares schemes case-insensitively. With game code "abc", links starting "nmabc:"
            // or "NMABC:" match. A link with no scheme gives null, which never matches, so false
            // lets the WebView load it as usual.
            if (!("nm" + ConfigurationImpl.getInstance().getGameCode()).equalsIgnoreCase(uri.getScheme())) {
                return false;
            }
            // true is returned for every link in the game scheme, so hosts other than
            // app.event.manager are swallowed without any action.
            if ("app.event.manager".equals(uri.getHost()) && listener != null) {
                listener.onRewarded();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String link, Bitmap favicon) {
            // A new page clears an error left from the last failed load.
            visible(layout.getProgressBar(), true);
            visible(layout.getErrorView(), false);
        }

        @Override
        public void onPageFinished(WebView view, String link) {
            visible(layout.getProgressBar(), false);
            // The title comes from the loaded page and is set only when the layout has a title
            // view.
            if (layout.getTitleTextView() != null) {
                layout.getTitleTextView().setText(view.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a failed main page shows the error view; failing images or scripts do not.
            // onPageFinished leaves the error view alone, so it stays up until the next page
            // starts.
            if (request.isForMainFrame()) {
                visible(layout.getErrorView(), true);
            }
        }
    }
}

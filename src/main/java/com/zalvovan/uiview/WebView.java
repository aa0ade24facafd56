/*
 * Builder-style entry for a platform page. Contents that show themselves bypass the dialog;
 * otherwise their URL, or the plain URL, goes to WebViewDialog. Only the title-bar option is taken
 * from WebViewConfig, and each dialog event becomes one OnWebViewEventListener call.
 */
package com.zalvovan.uiview;

import com.zalvovan.core.ActivityManager;
import com.zalvovan.uiview.contents.Contents;

/**
 * Shows a platform page in the SDK's web-view dialog:
 * {@code WebView.contents(contents).listener(listener).config(config).show()}. The listener hears
 * OPENED, then CLOSED; FAILED when the page cannot be shown; REWARDED when the reward link
 * arrives while it is open.
 */
public class WebView {
    /**
     * Code carried by every result except FAILED, including OPENED and REWARDED.
     */
    static final int RESULT_CLOSED = 0;
    static final int RESULT_FAILED = 196609;

    private final Contents contents;
    private final String url;
    private OnWebViewEventListener listener;
    private WebViewConfig config = new WebViewConfig();

    private WebView(Contents contents, String url) {
        this.contents = contents;
        this.url = url;
    }

    public static WebView contents(Contents contents) {
        return new WebView(contents, null);
    }

    public static WebView contents(String url) {
        return new WebView(null, url);
    }

    public WebView listener(OnWebViewEventListener listener) {
        this.listener = listener;
        return this;
    }

    public WebView config(WebViewConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        // A missing listener becomes a no-op, so the events below need no null check.
        final OnWebViewEventListener events = listener != null ? listener : (state, result) -> { };
        // Contents that show themselves report to the listener directly, and WebViewDialog is not
        // used.
        if (contents != null && contents.showsItself()) {
            contents.show(events);
            return;
        }
        // The contents' URL takes precedence over the plain URL; a null page makes WebViewDialog
        // report FAILED.
        String page = contents != null ? contents.getUrl() : url;
        // Only the title bar follows the config; every other dialog option keeps the Builder's
        // default.
        CommonWebViewConfiguration options = new CommonWebViewConfiguration.Builder()
                .setUseTitleBar(config.isUseTitleBar()).build();
        WebViewDialog.show(ActivityManager.getInstance().getActivity(), page, options, new WebViewDialog.Events() {
            public void opened() {
                events.onEvent(WebViewState.OPENED, new WebViewResult(RESULT_CLOSED, "", page));
            }

            public void closed(String last) {
                // CLOSED carries the last URL the dialog was on, which may differ from the page
                // opened.
                events.onEvent(WebViewState.CLOSED, new WebViewResult(RESULT_CLOSED, "", last));
            }

            public void failed() {
                events.onEvent(WebViewState.FAILED, new WebViewResult(RESULT_FAILED, "cannot show " + page, page));
            }

            public void rewarded() {
                events.onEvent(WebViewState.REWARDED, new WebViewResult(RESULT_CLOSED, "", page));
            }
        });
    }

    /** The reward deep link arrived: an open web view reports REWARDED. */
    public static void onRewarded() {
        // Does nothing when no dialog is showing.
        WebViewDialog.rewardCurrent();
    }
}

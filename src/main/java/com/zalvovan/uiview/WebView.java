package com.zalvovan.uiview;

import com.zalvovan.uiview.contents.Contents;

/**
 * Shows a platform page in the SDK's web-view dialog:
 * {@code WebView.contents(contents).listener(listener).config(config).show()}.
 */
public class WebView {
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
        throw new UnsupportedOperationException("issue #7");
    }

    /** The reward deep link arrived: an open web view reports REWARDED. */
    public static void onRewarded() {
    }
}

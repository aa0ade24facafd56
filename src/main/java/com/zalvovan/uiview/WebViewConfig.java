package com.zalvovan.uiview;

/** Options of a web view shown with {@link WebView}. */
public class WebViewConfig {
    private boolean useTitleBar = true;

    public WebViewConfig useTitleBar(boolean use) {
        useTitleBar = use;
        return this;
    }

    public boolean isUseTitleBar() {
        return useTitleBar;
    }
}

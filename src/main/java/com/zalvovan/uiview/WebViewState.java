package com.zalvovan.uiview;

/** What happened to a web view shown with {@link WebView}. */
public enum WebViewState {
    OPENED,
    CLOSED,
    FAILED,
    REWARDED
}

/*
 * Receives each WebView state change together with its result code, message and URL.
 */
package com.zalvovan.uiview;

public interface OnWebViewEventListener {
    void onEvent(WebViewState state, WebViewResult result);
}

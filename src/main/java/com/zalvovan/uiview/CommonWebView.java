package com.zalvovan.uiview;

import com.zalvovan.UIView;

/** Shows any URL in the SDK's web-view dialog with the given options. */
public class CommonWebView {
    public static void show(String url, CommonWebViewConfiguration configuration, UIView.UIViewListener listener) {
        throw new UnsupportedOperationException("issue #7");
    }
}

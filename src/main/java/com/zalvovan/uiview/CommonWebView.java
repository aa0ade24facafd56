/*
 * Shows the URL over the current activity and forwards each WebViewDialog event to a
 * UIView.UIViewListener. A null configuration means the Builder's defaults: title bar and progress
 * bar on, the rest off.
 */
package com.zalvovan.uiview;

import com.zalvovan.UIView;
import com.zalvovan.core.ActivityManager;

/** Shows any URL in the SDK's web-view dialog with the given options. */
public class CommonWebView {
    public static void show(String url, CommonWebViewConfiguration configuration, final UIView.UIViewListener listener) {
        // The listener is called without a null check, so a caller must pass one.
        WebViewDialog.show(ActivityManager.getInstance().getActivity(), url,
                configuration != null ? configuration : new CommonWebViewConfiguration.Builder().build(),
                new WebViewDialog.Events() {
                    public void opened() {
                        listener.onOpened();
                    }

                    public void closed(String last) {
                        // The last URL the dialog reached is dropped; the listener only hears that
                        // it closed.
                        listener.onClosed();
                    }

                    public void failed() {
                        listener.onFailed();
                    }

                    public void rewarded() {
                        listener.onRewarded();
                    }
                });
    }
}

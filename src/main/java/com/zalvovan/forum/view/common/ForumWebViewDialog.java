package com.zalvovan.forum.view.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalvovan.ForumViewConfiguration;
import com.zalvovan.UIView;

/** The forum's web-view dialog, laid out by ForumWebViewLayout. */
public class ForumWebViewDialog extends Dialog {
    private final String url;

    public ForumWebViewDialog(Activity activity, int theme, String url, ForumViewConfiguration configuration,
                              int type, UIView.UIViewListener listener) {
        super(activity, theme);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void close() {
        throw new UnsupportedOperationException("issue #8");
    }

    public void sendCloseLog() {
        throw new UnsupportedOperationException("issue #8");
    }

    public void onResume() {
        throw new UnsupportedOperationException("issue #8");
    }

    public void onPause() {
        throw new UnsupportedOperationException("issue #8");
    }

    public void onConfigurationChanged() {
        throw new UnsupportedOperationException("issue #8");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        throw new UnsupportedOperationException("issue #8");
    }
}

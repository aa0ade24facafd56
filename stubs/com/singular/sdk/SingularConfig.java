// Stand-in for the Singular SDK's configuration (not served by any registry).
package com.singular.sdk;

import android.content.Intent;
import android.net.Uri;

public class SingularConfig {
    private final String apiKey;
    private boolean logging;
    private int logLevel;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
    }

    /** A launch intent that carries a link is resolved to the handler at once. */
    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null) {
            handler.onResolved(new SingularLinkParams(data.toString(), data.getQueryParameter("_p"), false));
        }
        return this;
    }

    public SingularConfig withLoggingEnabled() {
        logging = true;
        return this;
    }

    public SingularConfig withLogLevel(int level) {
        logLevel = level;
        return this;
    }

    @Override
    public String toString() {
        return "SingularConfig{" + apiKey + ", logging=" + logging + ", level=" + logLevel + "}";
    }
}

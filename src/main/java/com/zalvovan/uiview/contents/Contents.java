package com.zalvovan.uiview.contents;

import android.net.Uri;

import com.zalvovan.core.ConfigurationImpl;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.uiview.OnWebViewEventListener;

/** A page of the platform that {@link com.zalvovan.uiview.WebView} can show. */
public abstract class Contents {

    /** The page's URL from the session's constants, or null when it cannot be built. */
    public abstract String getUrl();

    /** True for contents that open their own screen (the forum) instead of the web-view dialog. */
    public boolean showsItself() {
        return false;
    }

    public void show(OnWebViewEventListener listener) {
        throw new IllegalStateException(getClass().getSimpleName() + " is shown in the web-view dialog");
    }

    /**
     * The constant {@code key} plus {@code path}, with the game code, player ID and language as
     * query parameters; null without the constant, or without a signed-in player when
     * {@code signedIn} is asked.
     */
    static Uri.Builder page(String key, String path, boolean signedIn) {
        SessionImpl session = SessionImpl.getInstance();
        String base = session == null ? null : session.getUrl(key);
        if (base == null || signedIn && (session.getGameToken() == null || session.getGameToken().isEmpty())) {
            return null;
        }
        return Uri.parse(base + path).buildUpon()
                .appendQueryParameter("gameCode", ConfigurationImpl.getInstance().getGameCode())
                .appendQueryParameter("playerID", session.getPlayerID() == null ? "" : session.getPlayerID())
                .appendQueryParameter("language", ConfigurationImpl.getInstance().getLanguage());
    }

    static String url(Uri.Builder page) {
        return page == null ? null : page.build().toString();
    }
}

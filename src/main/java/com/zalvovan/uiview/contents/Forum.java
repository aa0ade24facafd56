/*
 * Adapts the forum's own ForumWebView screen to the Contents contract. Both nested classes report
 * showsItself as true, so callers use show instead of loading getUrl in the web-view dialog. Their
 * pages are the forum configuration's base URL plus a slash and a page id. events turns
 * ForumWebView's UIViewListener callbacks into OnWebViewEventListener events, each carrying a
 * WebViewResult with the URL that was asked for.
 */
package com.zalvovan.uiview.contents;

import com.zalvovan.ForumGuild;
import com.zalvovan.UIView;
import com.zalvovan.core.ConfigurationImpl;
import com.zalvovan.forum.view.ForumWebView;
import com.zalvovan.uiview.OnWebViewEventListener;
import com.zalvovan.uiview.WebViewResult;
import com.zalvovan.uiview.WebViewState;

/** The forum: the official cafe or a guild's, shown through ForumWebView. */
public class Forum {

    /**
     * Each callback reports code 0 and an empty message, except onFailed, which sends 196609 with
     * a fixed message; the url is captured when the listener is built and may be null.
     */
    private static UIView.UIViewListener events(final OnWebViewEventListener listener, final String url) {
        return new UIView.UIViewListener() {
            public void onOpened() {
                listener.onEvent(WebViewState.OPENED, new WebViewResult(0, "", url));
            }

            public void onFailed() {
                listener.onEvent(WebViewState.FAILED, new WebViewResult(196609, "cannot show the forum", url));
            }

            public void onClosed() {
                listener.onEvent(WebViewState.CLOSED, new WebViewResult(0, "", url));
            }

            public void onRewarded() {
                listener.onEvent(WebViewState.REWARDED, new WebViewResult(0, "", url));
            }
        };
    }

    private static String forumPage(String path) {
        String base = com.zalvovan.forum.Impl.ConfigurationImpl.getInstance().getForumWebViewURL();
        return base == null ? null : base + "/" + path;
    }

    /** The official cafe; its page is known once the forum answered the cafe id. */
    public static class Official extends Contents {
        @Override
        public String getUrl() {
            // The cafe id comes only from the asynchronous lookup in show, so no URL is known
            // here.
            return null;
        }

        @Override
        public boolean showsItself() {
            return true;
        }

        @Override
        public void show(final OnWebViewEventListener listener) {
            // When the lookup fails, ForumWebView.show is still called, with a null URL, and the
            // listener is built around that null.
            ForumGuild.officialCafeId((result, cafeId) -> {
                String url = result.isSuccess() ? forumPage(cafeId) : null;
                ForumWebView.show(url, ForumWebView.TYPE_OFFICIAL, events(listener, url));
            });
        }
    }

    /** A guild's forum page. */
    public static class Guild extends Contents {
        private final String guildId;

        public Guild(String guildId) {
            this.guildId = guildId;
        }

        @Override
        public String getUrl() {
            // The page id joins the game code and the guild id with an underscore, so game code
            // lineage2 and guild G7 give lineage2_G7.
            return forumPage(ConfigurationImpl.getInstance().getGameCode() + "_" + guildId);
        }

        @Override
        public boolean showsItself() {
            return true;
        }

        @Override
        public void show(OnWebViewEventListener listener) {
            ForumWebView.show(getUrl(), ForumWebView.TYPE_GUILD, events(listener, getUrl()));
        }
    }
}

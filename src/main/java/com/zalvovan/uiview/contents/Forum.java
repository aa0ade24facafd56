package com.zalvovan.uiview.contents;

/** The forum: the official cafe or a guild's; shown through ForumWebView. */
public class Forum {
    public static class Official extends Contents {
        @Override
        public String getUrl() {
            throw new UnsupportedOperationException("issue #8");
        }
    }

    public static class Guild extends Contents {
        private final String guildId;

        public Guild(String guildId) {
            this.guildId = guildId;
        }

        @Override
        public String getUrl() {
            throw new UnsupportedOperationException("issue #8");
        }
    }
}

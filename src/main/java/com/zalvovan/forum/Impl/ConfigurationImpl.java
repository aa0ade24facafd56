package com.zalvovan.forum.Impl;

import com.zalvovan.core.SessionImpl;

/** The forum's addresses, from the session's constants ("forumApiUrl", "forumWebViewUrl"). */
public class ConfigurationImpl {
    private static final ConfigurationImpl instance = new ConfigurationImpl();

    public static ConfigurationImpl getInstance() {
        return instance;
    }

    private static String constant(String key) {
        SessionImpl session = SessionImpl.getInstance();
        return session == null ? null : session.getUrl(key);
    }

    /** The forum API's base URL, or null before the constants arrived. */
    public String getForumApiURL() {
        return constant("forumApiUrl");
    }

    /** The forum pages' base URL, or null before the constants arrived. */
    public String getForumWebViewURL() {
        return constant("forumWebViewUrl");
    }
}

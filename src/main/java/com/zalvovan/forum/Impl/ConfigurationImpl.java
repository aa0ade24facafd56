package com.zalvovan.forum.Impl;

/** The forum's addresses, from the session's constants. */
public class ConfigurationImpl {
    private static final ConfigurationImpl instance = new ConfigurationImpl();

    public static ConfigurationImpl getInstance() {
        return instance;
    }

    public String getForumWebViewURL() {
        throw new UnsupportedOperationException("issue #8");
    }
}

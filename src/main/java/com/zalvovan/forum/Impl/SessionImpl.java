package com.zalvovan.forum.Impl;

/** The session as the forum's requests see it. */
public class SessionImpl {
    private static final SessionImpl instance = new SessionImpl();

    public static SessionImpl getInstance() {
        return instance;
    }

    /** The session's common cookies as one Cookie header value. */
    public String getCookieString() {
        throw new UnsupportedOperationException("issue #8");
    }
}

package com.zalvovan.forum.Impl;

import java.util.Map;

/** The session as the forum's requests see it. */
public class SessionImpl {
    private static final SessionImpl instance = new SessionImpl();

    public static SessionImpl getInstance() {
        return instance;
    }

    /** The session's common cookies as one Cookie header value; null without a session. */
    public String getCookieString() {
        com.zalvovan.core.SessionImpl session = com.zalvovan.core.SessionImpl.getInstance();
        if (session == null) {
            return null;
        }
        StringBuilder cookies = new StringBuilder();
        for (Map.Entry<String, String> cookie : session.getCommonCookies().entrySet()) {
            cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return cookies.toString();
    }
}

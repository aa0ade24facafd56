package com.zalvovan.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.zalvovan.core.SessionImpl;

import java.util.Map;

/** Puts the session's common cookies into the web views' cookie store for the platform's pages. */
public class CookieHelper {

    public static void setZalvovanCookies(Context context, Map<String, String> cookies) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        String url = SessionImpl.getInstance().getPlatformUrl();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            manager.setCookie(url, cookie.getKey() + "=" + cookie.getValue());
        }
        manager.flush();
    }
}

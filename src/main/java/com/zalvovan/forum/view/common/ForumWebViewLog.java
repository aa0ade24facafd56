package com.zalvovan.forum.view.common;

import com.zalvovan.log.CommonLog;

import java.util.HashMap;
import java.util.Map;

/** The forum web view's logs, sent to the platform's log route. */
public class ForumWebViewLog {
    static final int LOG_ID = 601;
    static final int DETAIL_NEW_VERSION = 1;
    static final int DETAIL_CLOSE = 2;

    /** A new version of the plug-in ran for the first time on this device. */
    public static void sendNewVersion(String plugin, String version, String gameCode) {
        Map<String, Object> description = new HashMap<>();
        description.put("plugin", plugin);
        description.put("version", version);
        description.put("gameCode", gameCode);
        CommonLog.send(LOG_ID, DETAIL_NEW_VERSION, description);
    }

    /** The player closed the forum page of this type. */
    public static void sendClose(int type, String url) {
        Map<String, Object> description = new HashMap<>();
        description.put("type", type);
        description.put("url", url);
        CommonLog.send(LOG_ID, DETAIL_CLOSE, description);
    }
}

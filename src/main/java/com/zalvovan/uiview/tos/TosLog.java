package com.zalvovan.uiview.tos;

import com.zalvovan.log.CommonLog;

import java.util.Map;

/** The terms screens' log, sent to the platform's log route. */
public class TosLog {
    public static void send(int logId, int logDetailId, Map<String, Object> description) {
        CommonLog.send(logId, logDetailId, description);
    }
}

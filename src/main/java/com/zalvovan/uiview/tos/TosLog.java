package com.zalvovan.uiview.tos;

import java.util.Map;

/** The terms screens' log. */
public class TosLog {
    public static void send(int logId, int logDetailId, Map<String, Object> description) {
        throw new UnsupportedOperationException("issue #9");
    }
}

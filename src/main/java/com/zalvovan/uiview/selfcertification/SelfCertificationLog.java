/*
 * Sends the self-certification screen's events through CommonLog under log ID 501: detail 1 when
 * shown, 2 on success and 3 on failure, each with the tracking ID as the only description entry.
 */
package com.zalvovan.uiview.selfcertification;

import com.zalvovan.log.CommonLog;

import java.util.Collections;

/** The self-certification screen's three logs: shown, succeeded, failed. */
public class SelfCertificationLog {
    static final int LOG_ID = 501;

    private static void send(int detail, String trackingId) {
        CommonLog.send(LOG_ID, detail, Collections.singletonMap("trackingId", trackingId));
    }

    public static void showSelfCertification(String trackingId) {
        send(1, trackingId);
    }

    public static void successSelfCertification(String trackingId) {
        send(2, trackingId);
    }

    public static void failedSelfCertification(String trackingId) {
        send(3, trackingId);
    }
}

package com.zalvovan.uiview.selfcertification;

/** The self-certification screen's three logs. */
public class SelfCertificationLog {
    public static void showSelfCertification(String trackingId) {
        throw new UnsupportedOperationException("issue #9");
    }

    public static void successSelfCertification(String trackingId) {
        throw new UnsupportedOperationException("issue #9");
    }

    public static void failedSelfCertification(String trackingId) {
        throw new UnsupportedOperationException("issue #9");
    }
}

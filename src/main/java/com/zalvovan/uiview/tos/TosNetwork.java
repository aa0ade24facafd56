package com.zalvovan.uiview.tos;

/** Registers the location-based-service agreement at the platform. */
public class TosNetwork {
    public static void registerLBSAgreement(String agreementUrl, String playerID, String gameCode, String gameToken) {
        throw new UnsupportedOperationException("issue #9");
    }
}

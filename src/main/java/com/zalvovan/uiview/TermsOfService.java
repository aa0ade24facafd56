package com.zalvovan.uiview;

import android.app.Activity;

import com.zalvovan.Push;

/**
 * Shows the terms of service for the session's player: the Korean dialog for country KR, the
 * general one otherwise.
 */
public class TermsOfService {
    public static final int TERMS_OF_SERVICE = 0;
    public static final int LOCATION_INFO = 1;

    public static void show(TermsListener listener) {
        throw new UnsupportedOperationException("issue #9");
    }

    /** Stores the first push consent the player gave in the terms. */
    public static void setInitialPushAllow(Boolean allow, Activity activity, Push.SetAllowPushNotificationListener listener) {
        throw new UnsupportedOperationException("issue #9");
    }
}

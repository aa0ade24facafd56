// Stand-in for Google Analytics' Tracker (not served by any registry): records each hit it is
// given as a log line under the tag "GoogleAnalytics".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(GoogleAnalytics.TAG, "send " + trackingId + " screen=" + screenName + " " + hit);
    }
}

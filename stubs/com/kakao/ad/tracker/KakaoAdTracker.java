// Stand-in for the Kakao ad tracker (com.kakao.ad.tracker, not served by any registry): records
// each event it is given as a log line under the tag "KakaoAdTracker".
package com.kakao.ad.tracker;

import android.content.Context;
import android.util.Log;

import com.kakao.ad.common.json.Event;

public class KakaoAdTracker {
    static final String TAG = "KakaoAdTracker";
    private static final KakaoAdTracker instance = new KakaoAdTracker();
    private String trackId;

    public static KakaoAdTracker getInstance() {
        return instance;
    }

    public void init(Context context, String trackId) {
        this.trackId = trackId;
        Log.i(TAG, "init " + trackId);
    }

    public void sendEvent(Event event) {
        if (trackId == null) {
            Log.w(TAG, "event before init: " + event);
            return;
        }
        Log.i(TAG, "sendEvent " + trackId + " " + event);
    }
}

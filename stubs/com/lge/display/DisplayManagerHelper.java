// Stand-in for LG's DisplayManagerHelper (com.lge.display, a device API no registry serves): a
// cover display whose state a run can change with setCoverDisplayState; the change reaches the
// registered CoverDisplayCallbacks.
package com.lge.display;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DisplayManagerHelper {
    public static final int STATE_UNMOUNT = 1;
    public static final int STATE_DISABLED = 2;
    public static final int STATE_ENABLED = 3;
    private static final int COVER_DISPLAY_ID = 1;
    private static final List<CoverDisplayCallback> coverCallbacks = new ArrayList<>();
    private static final List<SmartCoverCallback> smartCoverCallbacks = new ArrayList<>();
    private static int coverState = STATE_UNMOUNT;

    public abstract static class SmartCoverCallback {
        public abstract void onStateChanged(int state);

        public abstract void onTypeChanged(int type);
    }

    public abstract static class CoverDisplayCallback {
        public abstract void onCoverDisplayEnabledChangedCallback(int state);
    }

    public DisplayManagerHelper(Context context) {
    }

    public int getCoverDisplayState() {
        return coverState;
    }

    public int getCoverDisplayId() {
        return COVER_DISPLAY_ID;
    }

    public void registerSmartCoverCallback(SmartCoverCallback callback) {
        smartCoverCallbacks.add(callback);
    }

    public void registerCoverDisplayEnabledCallback(String packageName, CoverDisplayCallback callback) {
        Log.i("DisplayManagerHelper", "cover callback registered for " + packageName);
        coverCallbacks.add(callback);
    }

    /** The device's cover display changes state: every registered callback hears it. */
    public static void setCoverDisplayState(int state) {
        coverState = state;
        for (CoverDisplayCallback callback : new ArrayList<>(coverCallbacks)) {
            callback.onCoverDisplayEnabledChangedCallback(state);
        }
    }
}

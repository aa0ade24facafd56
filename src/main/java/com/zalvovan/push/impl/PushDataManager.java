package com.zalvovan.push.impl;

import android.content.Context;

/** The push settings kept on this device before a player signed in. */
public class PushDataManager {
    private final Context context;

    public PushDataManager(Context context) {
        this.context = context;
    }

    public void savePushInfo(String info) {
        throw new UnsupportedOperationException("issue #10");
    }

    public void savePushAllowFlag(String playerID, int flag) {
        throw new UnsupportedOperationException("issue #10");
    }
}

// Stand-in for the Singular SDK (com.singular.sdk, not served by any registry): records what the
// game gives it as log lines under the tag "Singular".
package com.singular.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class Singular {
    static final String TAG = "Singular";
    private static SingularConfig config;

    public static boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        Log.i(TAG, "init " + singularConfig);
        return true;
    }

    public static boolean eventJSON(String name, JSONObject args) {
        if (config == null) {
            Log.w(TAG, "event before init: " + name);
            return false;
        }
        Log.i(TAG, "event " + name + " " + args);
        return true;
    }
}

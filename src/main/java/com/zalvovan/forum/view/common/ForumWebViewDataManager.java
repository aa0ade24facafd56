package com.zalvovan.forum.view.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** The forum web view's version seen last and, per URL, the day the player chose "not today". */
public class ForumWebViewDataManager {
    private static final String FILE = "Zalvovan.ForumWebView";
    private static final String KEY_VERSION = "version";
    private static final String KEY_NOT_TODAY = "notToday_";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The version stored last, or "" before any. */
    public static String getVersion(Context context) {
        return preferences(context).getString(KEY_VERSION, "");
    }

    public static void setVersion(Context context, String version) {
        preferences(context).edit().putString(KEY_VERSION, version).apply();
    }

    /** Keeps {"date": yyyyMMdd, "url": url}: that URL is not shown again on that day. */
    public static void saveTransaction(Context context, JSONObject transaction) {
        preferences(context).edit()
                .putString(KEY_NOT_TODAY + transaction.optString("url"), transaction.optString("date")).apply();
    }

    /** The day "not today" was chosen for this URL (yyyyMMdd), or "". */
    public static String loadTransactions(Context context, String url) {
        return preferences(context).getString(KEY_NOT_TODAY + url, "");
    }
}

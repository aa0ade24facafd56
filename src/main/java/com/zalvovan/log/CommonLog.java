/*
 * Builds the session's common elements as a JSON object and sends them with each log. elements
 * reads the core SessionImpl singleton, the device, the linked channels and LogExtensionCache.
 * send puts the log ids, those elements and a JSON description into form fields and posts them
 * with HttpAsyncTask to the session's logUrl. sendGameLog turns a caller's map into a description
 * first. Separately, one listener set through setCommonLogEventListener is told on the main thread
 * when notifyUpdated is called.
 */
package com.zalvovan.log;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalvovan.Configuration;
import com.zalvovan.Log;
import com.zalvovan.Result;
import com.zalvovan.Util;
import com.zalvovan.cache.LogExtensionCache;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.network.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The common-log elements of the session (who, where, which device) that go with every game log,
 * and the game log itself, sent to the platform's log route.
 */
public class CommonLog {
    private static final String TAG = "CommonLog";

    public interface ElementListener {
        void onGetElements(String json);
    }

    public interface CommonLogEventListener {
        void onUpdated();
    }

    /**
     * Only one listener is held: setting another replaces it, and setting null stops
     * notifications.
     */
    private static CommonLogEventListener eventListener;

    public static void setCommonLogEventListener(CommonLogEventListener listener) {
        eventListener = listener;
    }

    /** The elements changed: the listener hears it on the main thread. */
    public static void notifyUpdated() {
        // Copied to a local so the null check and the post use the same listener even if another
        // thread sets a new one in between.
        final CommonLogEventListener listener = eventListener;
        if (listener != null) {
            // Posted rather than called, so onUpdated runs later on the main thread even when
            // notifyUpdated is called from that thread.
            new Handler(Looper.getMainLooper()).post(listener::onUpdated);
        }
    }

    /** Answers the elements as a JSON object string; "{}" without a session. */
    public static void getElements(ElementListener listener) {
        // The listener is called at once on the caller's thread, not posted.
        listener.onGetElements(elements().toString());
    }

    static JSONObject elements() {
        JSONObject json = new JSONObject();
        SessionImpl session = SessionImpl.getInstance();
        if (session == null) {
            return json;
        }
        // Values are gathered first so each null can be replaced by "" in one loop; JSONObject.put
        // with a null value would remove the key instead of sending it.
        Map<String, Object> values = new HashMap<>();
        values.put("I_PID", session.getPlayerID());
        values.put("I_CountryCD", session.getCountryCode());
        values.put("I_JoinedCountryCode", session.getJoinedCountryCode());
        values.put("I_Region", session.getRegion());
        values.put("I_ConnectIP", session.getIPAddress());
        values.put("I_World", session.getWorld());
        values.put("I_LanguageCD", Locale.getDefault().toString());
        values.put("I_OS", "1");
        values.put("I_DeviceOSVersion", Build.VERSION.RELEASE);
        values.put("I_DeviceModel", Build.MODEL);
        values.put("I_TimeZone", Util.getTimeZone());
        values.put("I_SDKVersion", Configuration.getSDKVersion());
        values.put("I_UDID", Util.getNMDeviceKey());
        values.put("I_ChannelType", channelTypes(session));
        // Added after the fixed elements, so a cache entry with the same key, for example I_World,
        // overrides the session's value.
        values.putAll(LogExtensionCache.getInstance().getAll());
        try {
            // If put throws, the rest of the entries are skipped and the partly filled object is
            // still returned.
            for (Map.Entry<String, Object> value : values.entrySet()) {
                json.put(value.getKey(), value.getValue() == null ? "" : value.getValue());
            }
        } catch (JSONException e) {
            Log.w(TAG, e.toString());
        }
        return json;
    }

    /**
     * Checks the channels in fixed order and joins the codes of those with a non-empty channel ID.
     * Facebook and EmailAuth linked gives "1,4"; no channel linked gives "100".
     */
    private static String channelTypes(SessionImpl session) {
        StringBuilder types = new StringBuilder();
        String[][] channels = {{"GooglePlus", "5"}, {"Facebook", "1"}, {"EmailAuth", "4"}};
        for (String[] channel : channels) {
            if (!TextUtils.isEmpty(session.getChannelID(channel[0]))) {
                types.append(types.length() > 0 ? "," : "").append(channel[1]);
            }
        }
        return types.length() == 0 ? "100" : types.toString();
    }

    /** Sends a game log with the elements to the platform's log route. */
    public static void sendGameLog(int logId, int logDetailId, String pcSeq, Map<?, ?> params) {
        Map<String, Object> description = new HashMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> param : params.entrySet()) {
                // Keys go through String.valueOf, so a null key becomes "null".
                description.put(String.valueOf(param.getKey()), param.getValue());
            }
        }
        // Put after the caller's params, so a param named PCSeq is replaced; a null pcSeq is sent
        // as "".
        description.put("PCSeq", pcSeq == null ? "" : pcSeq);
        send(logId, logDetailId, description);
    }

    /**
     * Sends one log (its ids, the common elements and the description) to the route named by the
     * constant "logUrl". Without a session or that constant nothing is sent.
     */
    public static void send(int logId, int logDetailId, Map<String, ?> description) {
        SessionImpl session = SessionImpl.getInstance();
        // Without a session or a logUrl, the log is dropped with a warning and never retried.
        String url = session == null ? null : session.getUrl("logUrl");
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "log " + logId + "/" + logDetailId + " not sent: no logUrl");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("logId", String.valueOf(logId));
        params.put("logDetailId", String.valueOf(logDetailId));
        // The elements are rebuilt for each log, so every log carries the session state at the
        // time it is sent.
        params.put("commonLog", elements().toString());
        params.put("description", new JSONObject(description).toString());
        // POST puts the four fields in a form body. The callback only logs a failure, and the
        // caller is never told the outcome.
        new HttpAsyncTask(url, "POST").execute(params, (Result result, String body) -> {
            if (!result.isSuccess()) {
                Log.w(TAG, "log " + logId + "/" + logDetailId + " failed: " + result);
            }
        });
    }
}

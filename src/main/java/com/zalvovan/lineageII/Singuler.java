/*
 * Wraps the Singular SDK for analytics events. Initialize keeps the context, which must be an
 * Activity. On the UI thread it builds a config with the keys, a link handler and info-level
 * logging, starts the SDK and sends "app_open_event". Each Send method starts from CommonParams,
 * which puts the pid under "user_id", adds any fields, and hands the payload to
 * SendEventWithParams, which queues Singular.eventJSON on the UI thread. Until Initialize has
 * stored a context, events are logged but never reach the SDK, because _RunOnUiThread does nothing
 * while ms_context is null.
 */
package com.zalvovan.lineageII;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.singular.sdk.SingularLinkHandler;
import com.singular.sdk.SingularLinkParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singular Anaytics For Lineage2_M
 */
public class Singuler
{
    private static String TAG = "SINGULAR";

    /**
     * Shared by every call. It is set by Initialize and must be an Activity, because it is cast to
     * one both here and inside the init runnable.
     */
    private static Context ms_context = null;

    /**
     * These take their values from android.util.Log; only the INFO level is passed to the SDK
     * config.
     */
    public static int LOG_LEVEL_DEBUG = Log.DEBUG;
    public static int LOG_LEVEL_INFO = Log.INFO;
    public static int LOG_LEVEL_ERROR = Log.ERROR;

    private static void _RunOnUiThread(Runnable runnable)
    {
        // Without a stored context the runnable is dropped silently, so any event sent before
        // Initialize is lost.
        if (ms_context != null) {
            // A Context that is not an Activity makes this cast throw ClassCastException.
            Activity activity = (Activity)ms_context;
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Singular Initialize
     *
     * @param apiKey    Singular api key
     * @param secretKey Singular secret key
     */
    public static void Initialize(Context context,
                                  final String apiKey,
                                  final String secretKey) {
        if (context == null) {
            Log.e(TAG, "Singular Initialize falied. Context as param is null.");
            return ;
        }

        // The context is stored before _RunOnUiThread is called, since that method needs a
        // non-null context to post the init work.
        ms_context = context;

        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                SingularConfig config = new SingularConfig(apiKey, secretKey);


                Activity activity = (Activity)ms_context;
                // The link is resolved from the intent that launched the activity; the handler
                // forwards each resolved link to processDeeplink.
                config.withSingularLink(activity.getIntent(), new SingularLinkHandler() {
                    @Override
                    public void onResolved(SingularLinkParams singularLinkParams) {
                        processDeeplink(singularLinkParams);
                    }
                });
                config.withLoggingEnabled();
                config.withLogLevel(LOG_LEVEL_INFO);

                // The SDK is started before the first event is sent from this same runnable, so
                // "app_open_event" follows initialization.
                Singular.init(ms_context, config);

                JSONObject valuePayload = new JSONObject();

                try {
                    // The open event carries the api key under "appGuid" and no "user_id", unlike
                    // the events built by CommonParams.
                    valuePayload.put("appGuid", apiKey);
                    Singular.eventJSON("app_open_event", valuePayload);
                } catch (JSONException e) {
                    Log.e(TAG, "exception happened. : " + e.toString());
                }
            }
        });

        // This line runs right after the work is handed to runOnUiThread; when called off the UI
        // thread, the SDK may not be started yet when this is logged.
        Log.i(TAG, "Initialization's done.");
    }

    /**
     * Called from the link handler set up in Initialize; it reads the link's deeplink, passthrough
     * and deferred values and logs each resolution.
     */
    public static void processDeeplink(SingularLinkParams params) {
        params.getDeeplink();
        params.getPassthrough();
        params.isDeferred();
        Log.i(TAG, "processDeeplink");
    }

    public static void SendCdnComplete(String pid) {
        SendEvent(pid, "cdn_complete");
    }

    /**
     * The payload has user_id, product_id, price, currency_code and order_id. Android's JSONObject
     * rejects a NaN or infinite double, so such a price lands in the catch and no purchase event
     * is sent.
     */
    public static void SendPurchaseEvent(String pid,
                                         String productId,
                                         double price,
                                         String currencyCode,
                                         String orderId)
    {
        try {
            JSONObject valuePayload = CommonParams(pid);

            valuePayload.put("product_id", productId);
            valuePayload.put("price", price);
            valuePayload.put("currency_code", currencyCode);
            valuePayload.put("order_id", orderId);
            SendEventWithParams("purchase", valuePayload);
        } catch (JSONException e) {
            Log.e(TAG, "exception happened. : " + e.toString());
        }
    }

    public static void SendTutorialComplete(String pid) {
        SendEvent(pid, "tutorial_complete");
    }

    public static void SendRegistrationComplete(String pid) {
        SendEvent(pid, "registration_complete");
    }

    public static void SendClassTransferUser(String pid) {
        SendEvent(pid, "class_transfer");
    }

    /**
     * Only eight (main, sub) pairs map to an event. For example, (21, 10) sends
     * "episode_21_10_clear", while (1, 1) leaves the name empty and nothing is sent.
     */
    public static void SendEpisodeClear(String pid, int main, int sub) {
        String eventName = "";

        if (main==1 && sub==5) {
            eventName = "episode_1_5_clear";
        } else if (main==2 && sub==3) {
            eventName = "episode_2_3_clear";
        } else if (main==3 && sub==5) {
            eventName = "episode_3_5_clear";
        } else if (main==4 && sub==5) {
            eventName = "episode_4_5_clear";
        } else if (main==5 && sub==5) {
            eventName = "episode_5_5_clear";
        } else if (main==6 && sub==5) {
            eventName = "episode_6_5_clear";
        } else if (main==21 && sub==2) {
            eventName = "episode_21_2_clear";
        } else if (main==21 && sub==10) {
            eventName = "episode_21_10_clear";
        }

        if (!eventName.isEmpty()) {
            SendEvent(pid, eventName);
        }
    }

    /**
     * This sends the generic "achievement" name, which differs from the "achieve_achievement"
     * event used by SendAchievement.
     */
    public static void SendJoinClan(String pid) {
        SendEvent(pid, "achievement");
    }

    public static void SendVisitShop(String pid) {
        SendEvent(pid, "checkout_initiated");
    }

    public static void SendPeriodicalProductUser(String pid) {
        SendEvent(pid, "periodical_product_user");
    }

    public static void SendVIPUser(String pid) {
        SendEvent(pid, "vip_user");
    }

    public static void SendAchievement(String pid, String achievementId) {
        try {
            JSONObject valuePayload = CommonParams(pid);
            valuePayload.put("idx", achievementId);
            SendEventWithParams("achieve_achievement", valuePayload);
        } catch (JSONException e) {
            Log.e(TAG, "exception happened. : " + e.toString());
        }
    }

    /**
     * "character_level" is always sent with the level. A listed milestone also sends its own
     * event: level 60 sends "character_level" and then "lv60", while 61 sends only
     * "character_level". The milestone check runs even if building the first payload fails.
     */
    public static void SendLevelUp(String pid, int level) {
        try {
            JSONObject valuePayload = CommonParams(pid);
            valuePayload.put("level", level);
            SendEventWithParams("character_level", valuePayload);
        } catch (JSONException e) {
            Log.e(TAG, "exception happened. : " + e.toString());
        }

        if (level == 30) {
            SendEvent(pid, "lv30");
        } else if (level == 60) {
            SendEvent(pid, "lv60");
        } else if (level == 100) {
            SendEvent(pid, "lv100");
        } else if (level == 121) {
            SendEvent(pid, "lv121");
        }

        else if (level == 180) {
            SendEvent(pid, "lv180");
        } else if (level == 200) {
            SendEvent(pid, "lv200");
        } else if (level == 220) {
            SendEvent(pid, "lv220");
        } else if (level == 240) {
            SendEvent(pid, "lv240");
        } else if (level == 260) {
            SendEvent(pid, "lv260");
        }

        else if (level == 300) {
            SendEvent(pid, "lv300");
        } else if (level == 320) {
            SendEvent(pid, "lv320");
        } else if (level == 322) {
            SendEvent(pid, "lv322");
        } else if (level == 360) {
            SendEvent(pid, "lv360");
        } else if (level == 400) {
            SendEvent(pid, "lv400");
        }
    }

    public static void SendClassTransferFirstUpgrade(String pid) {
        SendEvent(pid, "1st_job");
    }

    public static void SendClassTransferSecondUpgrade(String pid) {
        SendEvent(pid, "2nd_job");
    }

    public static void SendLogin(String pid) {
        SendEvent(pid, "Check_in");
    }

    public static void SendGuildCheckIn(String pid) {
        SendEvent(pid, "Guild_check_in");
    }

    /**
     * The payload for these events holds only user_id.
     */
    static void SendEvent(String pid, final String eventName) {
        SendEventWithParams(eventName, CommonParams(pid));
    }

    static void SendEventWithParams(final String eventName, final JSONObject params)
    {
        // The log line is written even when no context is stored and the event is then dropped.
        Log.i(TAG, "### Singular Send Event : " + eventName);

        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The params object is sent later on the UI thread, so it is read at that time and
                // not when SendEventWithParams was called.
                Singular.eventJSON(eventName, params);
            }
        });
    }

    /**
     * A new object is built on each call, so events never share a payload. Under org.json rules a
     * null pid removes the key, which leaves an empty payload.
     */
    static JSONObject CommonParams(String pid) {
        JSONObject valuePayload = new JSONObject();

        try {
            valuePayload.put("user_id", pid);
        } catch (JSONException e) {
            Log.e(TAG, "exception happened. : " + e.toString());
        }
        return valuePayload;
    }


}

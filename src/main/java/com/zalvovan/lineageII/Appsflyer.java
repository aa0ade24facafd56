/*
 * Sends AppsFlyer attribution events for game milestones such as login, CDN download progress,
 * tutorial, clan and level events. Initialize must run first: it stores the context, which must be
 * an Activity, and configures and starts the SDK on that Activity's UI thread. Every public Send
 * method maps to one fixed event name and goes through SendEvent, which attaches the character id
 * as "user_id", and then SendEventWithParams, which logs the event on the UI thread. Until
 * Initialize has stored a context, events are dropped silently.
 */
package com.zalvovan.lineageII;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class Appsflyer {
	public static int LOG_LEVEL_INFO = Log.INFO;
	public static int LOG_LEVEL_DEBUG = Log.DEBUG;
	public static int LOG_LEVEL_ERROR = Log.ERROR;

	/**
	 * Set by Initialize and read by every later call; it is cast to Activity, so it must be one.
	 */
	private static Context ms_context = null;
	private static String TAG = "Appsflyer";

	/**
	 * Does nothing when no context is stored, so calls made before Initialize are lost without an
	 * error.
	 */
	private static void _RunOnUiThread(Runnable runner) {
		if (ms_context == null)
			return;

		((Activity)ms_context).runOnUiThread(runner);
	}

	public static void Initialize(Context context, final String key, final boolean useLog) {
		if (context == null) {
			Log.e(TAG, "Singular Initialize falied. Context as param is null.");
			return;
		}

		ms_context = context;

		Log.i(TAG, "Initialization's Start.");

		// The SDK setup is only posted to the UI thread, so the "done" log below means queued, not
		// finished.
		_RunOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppsFlyerLib.getInstance().setDebugLog(useLog);
        AppsFlyerLib.getInstance().init(key, null, ms_context);
        // With this set, the SDK holds back its launch reporting until a customer user id arrives,
        // which SetCUID supplies.
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        AppsFlyerConsent gdprConsent = AppsFlyerConsent.forNonGDPRUser();
        AppsFlyerLib.getInstance().setConsentData(gdprConsent);
        AppsFlyerLib.getInstance().start(ms_context);				
			}
		});

		Log.i(TAG, "Initialization's done.");
	}

    /**
     * Uses the context stored by Initialize rather than the passed one, so Initialize must have
     * run first.
     */
    public static void SetCUID(Context context, String cuid) {
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(cuid, ms_context);
		Log.i(TAG, "CUID register done.");
    }

	public static void SendZalvoVanSLogin(String characterId) { SendEvent(characterId,"login"); }
    public static void SendCdnStart(String characterId) { SendEvent(characterId, "cdn_download_start"); }
    public static void SendCdnFirstQuarter(String characterId) { SendEvent(characterId, "cdn_download_25p"); }
    public static void SendCdnSecondQuarter(String characterId) { SendEvent(characterId, "cdn_download_50p"); }
    public static void SendCdnThirdQuarter(String characterId) { SendEvent(characterId, "cdn_download_75p"); }
    public static void SendCdnComplete(String characterId) { SendEvent(characterId, "cdn_download_finished"); }
    public static void SendTutorialStart(String characterId) { SendEvent(characterId, "tutorial_start"); }
    public static void SendTutorialComplete(String characterId) { SendEvent(characterId, "tutorial_complete"); }
	public static void SendRegistrationComplete(String characterId) { SendEvent(characterId, "create_nickname"); }
	public static void SendVisitShop(String characterId) { SendEvent(characterId, "visit_shop"); }
	public static void SendLogin(String characterId) { SendEvent(characterId, "Check_in"); }

    public static void SendJoinClan(String characterId) { SendEvent(characterId, "join_clan"); }

    public static void SendFirstPlayTime10Min(String characterId) { SendEvent(characterId, "funnel_first"); }
    public static void SendFirstPlayTime30Min(String characterId) { SendEvent(characterId, "funnel_second"); }
    public static void SendFirstPlayTime60Min(String characterId) { SendEvent(characterId, "funnel_third"); }

    /**
     * Only the exact levels 530, 560 and 600 send anything; for example, 560 sends
     * "level_achieved_560", while 561 or 599 send nothing.
     */
    public static void SendLevelUp(String characterId, int level) {
        if (level == 530) { SendEvent(characterId, "level_achieved_530"); }
        else if (level == 560) { SendEvent(characterId, "level_achieved_560"); }
        else if (level == 600) { SendEvent(characterId, "level_achieved_600"); }
    }

    /**
     * Every fixed-name event ends up here, with the character id as its only parameter.
     */
    static void SendEvent(final String characterId, final String eventName)
    {
        SendEventWithParams(eventName, CommonParams(characterId));
    }

    /**
     * The map is passed to the library unchanged, on the UI thread, together with the stored
     * context.
     */
    static void SendEventWithParams(final String eventName, final Map<String, Object> eventValues)
    {
        Log.i(TAG, "### AppsflyerEvent Send Event : " + eventName);
				_RunOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppsFlyerLib.getInstance().logEvent(ms_context, eventName, eventValues);
					}
				});
    }

    /**
     * Builds a new map on each call, holding the single key "user_id".
     */
    static Map<String, Object> CommonParams(final String characterId)
    {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("user_id", characterId);
        return eventValues;
    }
}

/*
 * Bridges a native game engine and a mobile game-platform SDK through static methods: the engine
 * calls in with plain ints and strings, and this class turns them into SDK channel names,
 * locations and content objects, runs the SDK call on the activity's UI thread, and reports
 * results back through the native callbacks declared at the end. Shared state lives in static
 * fields, chiefly the activity and session set up by CreateSession, so CreateSession must run
 * before almost everything else. Until then, work posted to the UI thread is dropped and most
 * session getters return empty strings. Sign-in, channel linking, web views, push settings,
 * analytics events, leaderboards, the common log map and a code/password flow all follow this same
 * call-in, listener, native-callback pattern.
 */
package com.zalvovan.lineageII;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.epicgames.ue4.GameActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zalvovan.AppEvents;
import com.zalvovan.JA1;
import com.zalvovan.Result;
import com.zalvovan.Session;
import com.zalvovan.UIView;
import com.zalvovan.Util;
import com.zalvovan.cache.LogExtensionCache;
import com.zalvovan.cache.NetworkExtensionCache;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.log.CommonLog;
import com.zalvovan.pushnotification.LocalPushNotification;
import com.zalvovan.pushnotification.PushNotification;
import com.zalvovan.pushnotification.PushNotificationPayload;
import com.zalvovan.uiview.Exit;
import com.zalvovan.uiview.GameReview;
import com.zalvovan.uiview.OnWebViewEventListener;
import com.zalvovan.uiview.TermsListener;
import com.zalvovan.uiview.TermsOfService;
import com.zalvovan.uiview.WebView;
import com.zalvovan.uiview.WebViewConfig;
import com.zalvovan.uiview.WebViewResult;
import com.zalvovan.uiview.WebViewState;
import com.zalvovan.uiview.contents.Coupon;
import com.zalvovan.uiview.contents.CustomerSupport;
import com.zalvovan.uiview.contents.Notice;
import com.zalvovan.uiview.contents.Promotion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalvovanS {
    /**
     * Single log tag shared by every log line in the class, so filtering on it captures the whole
     * bridge.
     */
    private static String TAG = "NEO-ZALVOVAN-S";
    /**
     * Request codes handed to startActivityForResult by the leaderboard and achievement screens;
     * OnActivityResult compares against them to tell which screen returned.
     */
    public static int REQUEST_SHOW_LEADERBOARD = 10000;
    public static int REQUEST_SHOW_ACHIVEMENT = 10001;

    /**
     * Result values passed as the second argument of OnConnectToChannel; _ConnectToChannel picks
     * one of the four from the session Result, while the channel sign-in listener uses only
     * SUCCESS and FAILURE.
     */
    public static int CHANNEL_CONNECT_RESULT_SUCCESS = 0;
    public static int CHANNEL_CONNECT_RESULT_FAILURE = 1;
    public static int CHANNEL_CONNECT_RESULT_USED_CHANNEL_ID = 2;
    public static int CHANNEL_CONNECT_RESULT_NEW_CHANNEL_ID = 3;

    // UI View Type

    public static int UI_VIEW_TYPE_TERMS_OF_SERVICE = 0;
    /**
     * View type ids reported to the OnShowView* callbacks so the native side knows which screen
     * opened, closed, failed or rewarded; each show method hard-codes its type rather than
     * deriving it from input.
     */
    public static int UI_VIEW_TYPE_PROMOTION = 1;
    public static int UI_VIEW_TYPE_NOTICE = 2;
    public static int UI_VIEW_TYPE_GAME_REVIEW = 3;
    public static int UI_VIEW_TYPE_CAFE = 4;
    public static int UI_VIEW_TYPE_COUPON = 5;
    public static int UI_VIEW_TYPE_FREE_CHARGE = 6;
    public static int UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE = 7;
    public static int UI_VIEW_TYPE_WEB_VIEW = 8;
    public static int UI_VIEW_TYPE_GAME_GUIDE = 9;

    // Notice

    public static int NOTICE_INTRO = 301;
    /**
     * Notice locations; _GetNativeLocation maps inputs 301 and 302 to these same values, and
     * ShowNoticeView tests the mapped value against NOTICE_INTRO.
     */
    public static int NOTICE_INGAME = 302;

    // CustomerSupport Page

    public static final int CUSTOMERSUPPORT_HOME = 401;
    /**
     * Customer-support pages; their values equal the inputs _GetNativeLocation passes through
     * unchanged, so ShowCustomerSupportView can switch on the mapped value directly.
     */
    public static final int CUSTOMERSUPPORT_FAQ = 402;
    public static final int CUSTOMERSUPPORT_INQUIRY = 403;
    public static final int CUSTOMERSUPPORT_GUIDE = 404;
    public static final int CUSTOMERSUPPORT_INQUIRY_HISTORY = 405;


    /**
     * Activity stored by CreateSession; _RunOnUiThread, push, tracking id, Play Games and
     * analytics code all read it, and because CreateSession casts its argument, the caller must
     * pass an Activity.
     */
    private static Activity ms_context;
    /**
     * Session assigned on the UI thread once Session.createSession succeeds; it stays null before
     * that, which the lifecycle forwarders and getters check.
     */
    private static Session ms_session;
    /**
     * Option list from the last connect callback; SelectChannelConnectOption searches it, so a
     * connect result must arrive before an option is selected.
     */
    private static List<Session.ChannelConnectOption> ms_channelConnectOptionList;
    /**
     * Advertising id filled in the background by getADID; null until that task finishes, and
     * GetCommonLog copies whatever is present at the time.
     */
    private static String ms_platformADID = null;
    /**
     * Bit set grown by OnDetectNotify; the shown code only ORs bits in, so once set a bit stays
     * set for the life of the process.
     */
    public static int ms_detectNotifyCode = 0;

    /**
     * Held in a static field so the listener registered with CommonLog keeps a reference from this
     * class.
     */
    private static CommonLog.CommonLogEventListener commonLogEventListener;

    private static void _RunOnUiThread(Runnable r)
    {
        // Without an activity there is no UI thread to post to, so every wrapped call made before
        // CreateSession is silently dropped rather than queued.
        if (ms_context == null) {
            return;
        }
        // runOnUiThread runs the task immediately when already on the UI thread and posts it
        // otherwise, so callers cannot assume the work has finished on return.
        ms_context.runOnUiThread(r);
    }

    /**
     * Integer channel to SDK channel name. 3 and any unknown value both give "EveryZalvovan".
     */
    public static String _GetNativeChannel(int channel) {
        switch (channel) {
            case 1:
                return "Facebook";
            case 2:
                return "GooglePlus";
            case 4:
                return "EmailAuth";
            default:
                return "EveryZalvovan";
        }
    }

    /**
     * Reverse of _GetNativeChannel. The comparison is exact and case sensitive, and an unknown
     * name falls back to 3, e.g. "facebook" gives 3, not 1. The argument must not be null, because
     * equals is called on it.
     */
    public static int _GetIntChannel(String _strChannel){
        if(_strChannel.equals("Facebook"))
            return 1;
        if(_strChannel.equals("GooglePlus"))
            return 2;
        if(_strChannel.equals("EveryZalvovan"))
            return 3;
        if(_strChannel.equals("EmailAuth"))
            return 4;
        return 3;
    }

    /**
     * Translates engine location ids to SDK ids: 100 passes through, 201 to 203 become 1 to 3,
     * 301, 302 and 401 to 405 map to themselves, and anything else becomes 0. For example,
     * ShowPromotionView(202) builds Promotion(2), while ShowWithLocation(202) skips this step and
     * builds Promotion(202).
     */
    private static int _GetNativeLocation(int _location) {
        switch (_location) {
            case 100:
                return 100;
            case 201:
                return 1;
            case 202:
                return 2;
            case 203:
                return 3;
            case 301:
                return NOTICE_INTRO;
            case 302:
                return NOTICE_INGAME;
            case 401:
                return CUSTOMERSUPPORT_HOME;
            case 402:
                return CUSTOMERSUPPORT_FAQ;
            case 403:
                return CUSTOMERSUPPORT_INQUIRY;
            case 404:
                return CUSTOMERSUPPORT_GUIDE;
            case 405:
                return CUSTOMERSUPPORT_INQUIRY_HISTORY;
            default:
                return 0;
        }
    }

    /**
     * Fetches the advertising id on an AsyncTask worker, because
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and may not be called on the main thread.
     */
    private static void getADID(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ms_context);
                    if (adInfo != null) {
                        // A null id, a null info object and each of the four caught exceptions all
                        // store an empty string, so every handled path leaves a non-null value.
                        ms_platformADID = adInfo.getId() != null ? adInfo.getId() : new String();
                    } else {
                        ms_platformADID = new String();
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                    ms_platformADID = new String();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    ms_platformADID = new String();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    ms_platformADID = new String();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    ms_platformADID = new String();
                }
            }
        });
    }

    /**
     * Shows the terms-of-service view and relays its open, failure and close events under
     * UI_VIEW_TYPE_TERMS_OF_SERVICE. ResetSession reaches it through ShowTermsOfServiceView after
     * resetting the session.
     */
    private static void _CheckTermsOfServiceView(){

        TermsOfService.show(new TermsListener() {
            @Override
            public void onOpened(){
                Log.e(TAG, "showTermsOfServiceView onOpened");
                ZalvovanS.OnShowViewOpened(ZalvovanS.UI_VIEW_TYPE_TERMS_OF_SERVICE);
            }
            @Override
            public void onFailed(int i, String s, Object o){
                Log.e(TAG, "showTermsOfServiceView onFailed");
                ZalvovanS.OnShowViewFailed(ZalvovanS.UI_VIEW_TYPE_TERMS_OF_SERVICE);
            }

            @Override
            public void onClosed(int i, String s, Map<String, Boolean> flags) {
                // Only a zero close code applies the consent flag, and only when the flags map
                // exists and contains that key; a missing key leaves the initial push setting
                // untouched.
                if (i == 0)
                { // no error
                    if (flags != null) {
                        Boolean isAllow = flags.get("game_news_and_offers_ko");
                        if (isAllow != null) {
                            TermsOfService.setInitialPushAllow(isAllow, null, null);
                        }
                    }
                }
                Log.e(TAG, "showTermsOfServiceView onClosed");
                // The closed event is sent for every close code, including errors, so the native
                // side cannot infer agreement from it alone.
                ZalvovanS.OnShowViewClosed(ZalvovanS.UI_VIEW_TYPE_TERMS_OF_SERVICE);
            }
        });
    }

    /**
     * Connects the current session to the named channel. The reported channel int comes from
     * _GetIntChannel, so engine value 3 round-trips as 3, while an unknown value such as 7 is
     * connected as EveryZalvovan and reported as 3.
     */
    private static void _ConnectToChannel(String channel) {
        final Session.ConnectToChannelListener connectToChannelListener = new Session.ConnectToChannelListener() {
            @Override
            public void onConnect(Result result, List<Session.ChannelConnectOption> channelConnectOptionList) {
                // Saved before branching, so a later SelectChannelConnectOption can pick from
                // these options whatever the outcome was.
                ms_channelConnectOptionList = channelConnectOptionList;
                if (result.isSuccess()) {
                    ZalvovanS.OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_SUCCESS, channelConnectOptionList);
                } else {
                    // Two specific session error codes become the NEW_CHANNEL_ID and
                    // USED_CHANNEL_ID results; every other failure code collapses to FAILURE.
                    if (SessionImpl.ERROR_NEW_CHANNEL_ID == result.getCode()) {
                        ZalvovanS.OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_NEW_CHANNEL_ID, channelConnectOptionList);
                    } else if (SessionImpl.ERROR_USED_CHANNEL_ID == result.getCode()) {
                        ZalvovanS.OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_USED_CHANNEL_ID, channelConnectOptionList);
                    } else {
                        ZalvovanS.OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_FAILURE, channelConnectOptionList);
                    }
                }
            }
        };

        Session.getInstance().connectToChannel(channel, connectToChannelListener);
    }

    /**
     * Disconnects the named channel; the listener does not inspect the Result, so
     * OnDisconnectFromChannelSuccess is raised with the channel int for every completion.
     */
    private static void _DisconnectFromChannel(String channel) {
        final Session.DisconnectFromChannelListener listener = new Session.DisconnectFromChannelListener() {
            @Override
            public void onDisconnect(Result result) {
                ZalvovanS.OnDisconnectFromChannelSuccess(_GetIntChannel(channel));
            }
        };
        Session.getInstance().disconnectFromChannel(channel, listener);
    }

    /**
     * Signs in through the session. On success the game token is read at once, then the common-log
     * elements are fetched, and both reach OnSignInSuccess together in one native callback.
     */
    private static void _SignIn(){
        Session.SignInListener listener = new Session.SignInListener() {
            @Override
            public void onSignIn(Result result) {
                if (result.isSuccess()) {
                    final String gameToken = ms_session.getGameToken();
                    CommonLog.getElements(new CommonLog.ElementListener() {
                        @Override
                        public void onGetElements(String s) {
                            Log.d(TAG, "[HJ] : onSignIn onGetElements: " + s);
                            ZalvovanS.OnSignInSuccess(gameToken, s);
                        }
                    });
                } else {
                    // Only the combination of the terms-not-agreed code and detail code triggers
                    // ResetSession, which resets and reshows the terms view instead of raising
                    // OnSignInFailure; any other failure passes both codes through unchanged.
                    if (result.getCode() == SessionImpl.ERROR_TERMS_NOT_AGREED &&
                            result.getDetailCode() == SessionImpl.DETAIL_TERMS_NOT_AGREED) {
                        ZalvovanS.ResetSession(); // 약관팝업 다시 열림
                    } else {
                        ZalvovanS.OnSignInFailure(result.getCode(), result.getDetailCode());
                    }

                }
            }
        };
        Session.getInstance().signIn(listener);
    }

    /**
     * Installs the session-wide channel sign-in listener; called from CreateSession after
     * ms_session is set. Its reports carry a fresh empty option list, so these results never feed
     * SelectChannelConnectOption.
     */
    private static void _SetChannelSignInListener()
    {
        ms_session.setChannelSignInListener(new Session.ChannelSignInListener() {
            @Override
            public void onChannelSignIn(Result result, final String channel) {
                // For either of the two listed result codes the GooglePlus channel is
                // disconnected, and its completion is reported as a disconnect of the channel
                // named in this sign-in event, converted by _GetIntChannel.
                boolean canSetGooglePlusAccount = result.getDomain().equals(Result.NETMARBLES_DOMAIN) && result.getCode() == 65537;
                if (result.getCode() == 196609 || canSetGooglePlusAccount) {
                    ms_session.disconnectFromChannel("GooglePlus", new Session.DisconnectFromChannelListener() {
                        @Override
                        public void onDisconnect(Result result) {
                            ZalvovanS.OnDisconnectFromChannelSuccess(_GetIntChannel(channel));
                        }
                    });
                }

                // The connect result below is reported right away, while the disconnect above
                // completes through its own listener, so nothing here orders the two native
                // callbacks.
                if(result.isSuccess()) {
                    Log.e(TAG, "onChannelSignIn succeed " + channel);
                    List<Session.ChannelConnectOption> channelConnectOptionList =  new ArrayList<>();
                    ZalvovanS.OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_SUCCESS, channelConnectOptionList);
                } else {
                    Log.e(TAG, "onChannelSignIn fail " + channel + ", " + result);

                    List<Session.ChannelConnectOption> channelConnectOptionList =  new ArrayList<>();
                    ZalvovanS.OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_FAILURE, channelConnectOptionList);
                }
            }
        });
    }

    /**
     * Registers a reward listener that forwards each reward to the native OnRewarded without any
     * payload.
     */
    public static void _SetRewardListener()
    {
        AppEvents.setRewardListener(new AppEvents.RewardListener() {
            @Override
            public void onRewarded() {
                Log.e(TAG, "## AppEvents.RewardListener.onRewarded");
                OnRewarded();
            }
        });
    }

    /**
     * Forwards each deep link as its string form to OnDeepLink; intents that carry data are also
     * reported separately by OnNewIntent through OnNewIntentEvent.
     */
    public static void _SetDeepLinkListener()
    {
        Log.e(TAG, "## ZalvovanS._SetDeepLinkListener");
        AppEvents.setDeepLinkListener(new AppEvents.DeepLinkListener() {
            @Override
            public void onDeepLink(Uri uri) {
                Log.e(TAG, "## AppEvents.DeepLinkListener.onDeepLink : " + uri.toString());
                OnDeepLink(uri.toString());
            }
        });
    }

    /**
     * Requests notification permission only when the current permission code is -1; the outcome of
     * the request is only logged and never reaches the native side. Called from CreateSession, so
     * ms_context is already set.
     */
    public static void _SetPushpermission()
    {
        Log.e(TAG, "###ZalvovanS._SetPushpermission");
        int permissionCode = PushNotification.getCurrentNotificationPermissionCode(ms_context);

        // -1: permission denied
        if (permissionCode == -1) {
            Log.e(TAG, "###ZalvovanS.PERMISSION_CODE_DENIED");
            PushNotification.requestNotificationPermission(
                    ms_context,
                    new PushNotification.NotificationPermissionResultListener() {
                        @Override
                        public void onRequestPermissionResult(int i) {
                            Log.e(TAG, "###ZalvovanS.onRequestPermissionResult");
                        }
                    });
        }
    }
    /**
     * Activity Lifecycle Methods
     */
    public static void OnActivityResult(int request, int result, Intent intent) {
        // Forwards activity results to the session after handling the Play Games screens. Result
        // 10001 from the leaderboard screen disconnects GooglePlus and raises
        // OnDisconnectFromChannelSuccess(2), while the same result from the achievements screen
        // disconnects without any native callback.
        Session s = Session.getInstance();
        if(s == null)
            return;

        Log.e(TAG, "ZalvovanS.OnActivityResult : " + s.toString());
        Log.e(TAG, "ZalvovanS.OnActivityResult ResultCode Value : " + Integer.toString(result));

        if((REQUEST_SHOW_LEADERBOARD == request) && (10001 == result)){
            ZalvovanS._DisconnectFromChannel("GooglePlus");
        }else if((REQUEST_SHOW_ACHIVEMENT == request && 10001 ==result)){
            Log.e(TAG, "-------------------------ZalvovanS. REQUEST_SHOW_ACHIVEMENT ");
            // 연결 끊기
            s.disconnectFromChannel("GooglePlus", new Session.DisconnectFromChannelListener() {
                @Override
                public void onDisconnect(Result result) {
                }});
        }

        // Reached for every result once a session exists, so the SDK also sees the results handled
        // above.
        s.onActivityResult(request, result, intent);

    }
    /**
     * Passes the activity to Session.onCreated; this is separate from CreateSession, which is what
     * sets ms_context and ms_session.
     */
    public static void onCreate(Activity a) {
        Session.onCreated(a);
    }
    public static void OnNewIntent(Context context, Intent intent) {
        Log.e(TAG, "OnNewIntent");
        // The session receives the intent first; then only intents carrying a data URI are
        // reported to the native side, as the URI string.
        Session.onNewIntent(context, intent);
        Uri uri = intent.getData();
        if(uri != null) {
            ZalvovanS.OnNewIntentEvent(uri.toString());
        }
    }
    public static void OnDetectNotify(int nType, String strFullPackageName)
    {
        // each type also sets the flags of all higher types
        switch ( nType )
        {
            // Worked example: on a fresh code, type 3 ORs 0x04, 0x08 and 0x10 to give 0x1C (28),
            // and a later type 1 raises it to 0x1F (31). Values outside 1 to 5 match no case and
            // change nothing.
            case 1:
                ms_detectNotifyCode |= 0x01;
                ms_detectNotifyCode |= 0x02;
                ms_detectNotifyCode |= 0x04;
                ms_detectNotifyCode |= 0x08;
                ms_detectNotifyCode |= 0x10;
                break;

            case 2:
                ms_detectNotifyCode |= 0x02;
                ms_detectNotifyCode |= 0x04;
                ms_detectNotifyCode |= 0x08;
                ms_detectNotifyCode |= 0x10;
                break;

            case 3:
                ms_detectNotifyCode |= 0x04;
                ms_detectNotifyCode |= 0x08;
                ms_detectNotifyCode |= 0x10;
                break;

            case 4:
                ms_detectNotifyCode |= 0x08;
                ms_detectNotifyCode |= 0x10;
                break;

            case 5:
                ms_detectNotifyCode |= 0x10;
                break;
        }

        Log.e(TAG, "OnDetectNotify");
        // The flags are recorded even before a session exists, but the native event is raised only
        // once ms_session is set; GetDetectNotifyCode returns the accumulated bits either way.
        if(ms_session  == null)
        {
            Log.e(TAG, "OnDetectNotify, session is null!");
            return;
        }

        OnDetectNotifyEvent(nType, strFullPackageName);
    }
    /**
     * Lifecycle forwarders from here to OnConfigurationChanged do nothing until CreateSession has
     * stored a session, and they run on the caller's thread rather than through _RunOnUiThread.
     */
    public static void OnResume() {
        if (ms_session != null)
            ms_session.onResume();
    }
    /**
     * Native callbacks for OnDetectNotify and OnNewIntent; being native, they are implemented
     * outside Java and bound through JNI.
     */
    public static native void OnDetectNotifyEvent(int nType, String strFullPackageName);
    public static native void OnNewIntentEvent(String intentData);
    public static void OnPause() {
        if (ms_session != null)
            ms_session.onPause();
    }
    public static void OnStop() {
        if (ms_session != null)
            ms_session.onStop();
    }
    public static void OnDestroy() {
        if (ms_session != null)
            ms_session.onDestroy();
    }
    public static void OnConfigurationChanged(Configuration configuration) {
        if (ms_session != null)
            ms_session.onConfigurationChanged(configuration);
    }

    /**
     * Methods
     */
    public static void SetZone(String zone) {
        // Configuration setters write straight to the SDK configuration and do not check for a
        // session, so they can be called before CreateSession.
        com.zalvovan.Configuration.setZone(zone);
    }
    public static void SetUseLog(boolean value) {
        com.zalvovan.Configuration.setUseLog(value);
    }
    /**
     * The cast requires an Activity. ms_context is stored before _RunOnUiThread because that
     * helper drops work while the field is null.
     */
    public static void CreateSession(Context context){
        ms_context = (Activity)context;
        _RunOnUiThread(new Runnable() {
            public void run() {
                // Everything below runs only if the session was created. The session is cached
                // first because the channel sign-in listener uses it, the ADID lookup starts in
                // the background, the listeners are installed, and OnSessionCreated comes last so
                // the native side sees a fully wired session. On failure only a log line is
                // written and no native callback fires.
                if (Session.createSession(ms_context)){
                    ms_session = Session.getInstance();
                    ZalvovanS.getADID();
                    ZalvovanS._SetPushpermission();
                    ZalvovanS._SetChannelSignInListener();
                    ZalvovanS._SetRewardListener();
                    ZalvovanS._SetDeepLinkListener();
                    ZalvovanS.setCommonLogEventListener();

                    OnSessionCreated();
                }
                else{
                    Log.e(TAG, "ZalvovanS.CreateSession, Failed to create session.");
                }
            }
        });
    }

    /**
     * Resets the session and immediately shows the terms view again; it does nothing before a
     * session exists. _SignIn calls it when sign-in fails for missing terms agreement.
     */
    public static void ResetSession() {
        _RunOnUiThread(new Runnable() {
            public void run() {
                if (ms_session != null) {
                    Log.e(TAG, "## ResetSession");
                    ms_session.resetSession();
                    ShowTermsOfServiceView();
                }
            }
        });
    }
    /**
     * Only hops to the UI thread; the result arrives later through OnSignInSuccess or
     * OnSignInFailure.
     */
    public static void SignIn() {
        _RunOnUiThread(new Runnable() {
            public void run() {
                _SignIn();
            }
        });
    }
    public static void ConnectToChannel(int channel) {
        // The channel name is resolved on the calling thread before posting, e.g. 1 becomes
        // "Facebook" and any unknown int becomes "EveryZalvovan".
        final String _channel = _GetNativeChannel(channel);

        _RunOnUiThread(new Runnable() {
            public void run() {
                _ConnectToChannel(_channel);
            }
        });
    }
    public static void DisconnectFromChannel(int channel) {
        final String _channel = _GetNativeChannel(channel);

        _RunOnUiThread(new Runnable() {
            public void run() {
                _DisconnectFromChannel(_channel);
            }
        });
    }
    /**
     * Selects the first saved option whose type value equals option. If none matches, nothing is
     * selected and no native callback fires. It requires an earlier connect callback to have
     * filled ms_channelConnectOptionList.
     */
    public static void SelectChannelConnectOption(int option) {
        _RunOnUiThread(new Runnable() {
            public void run() {
                int nCount = ms_channelConnectOptionList.size();
                for (int i=0;i<nCount;++i)
                {
                    Session.ChannelConnectOption channelOption = ms_channelConnectOptionList.get(i);
                    if (channelOption.getType().getValue() == option)
                    {
                        Session.getInstance().selectChannelConnectOption(channelOption, new Session.SelectChannelConnectOptionListener() {
                            @Override
                            public void onSelect(Result result) {
                                ZalvovanS.OnSelectChannelConnectOption(result.isSuccess());
                            }
                        });
                        // Stops at the first match, so one request produces at most one
                        // OnSelectChannelConnectOption callback.
                        break;
                    }
                }
            }
        });
    }

    /**
     * Posts the terms-of-service check to the UI thread; results arrive later through the
     * OnShowView* callbacks with type 0.
     */
    public static void ShowTermsOfServiceView()
    {
        _RunOnUiThread (new Runnable() {
            @Override
            public void run() {
                _CheckTermsOfServiceView();
            }
        });
        return;
    }

    /**
     * The location is mapped first, so only input 301 opens the intro notice; 302, 0 or any other
     * value falls to the in-game notice. Both branches report under UI_VIEW_TYPE_NOTICE.
     */
    public static void ShowNoticeView(int location)
    {
        _RunOnUiThread (new Runnable() {
            @Override
            public void run() {
                if (_GetNativeLocation(location) == NOTICE_INTRO)
                {
                    WebView.contents(new Notice.Intro()).listener(new OnWebViewEventListener() {
                        @Override
                        public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                            switch (webViewState)
                            {
                                case OPENED:
                                    OnShowViewOpened(UI_VIEW_TYPE_NOTICE);
                                    break;
                                case CLOSED:
                                    OnShowViewClosed(UI_VIEW_TYPE_NOTICE);
                                    break;
                                case FAILED:
                                    OnShowViewFailed(UI_VIEW_TYPE_NOTICE);
                                    break;
                                case REWARDED:
                                    OnShowViewRewarded(UI_VIEW_TYPE_NOTICE);
                                    break;
                            }
                        }
                    }).show();
                }
                else
                {
                    WebView.contents(new Notice.InGame()).listener(new OnWebViewEventListener() {
                        @Override
                        public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                            switch (webViewState)
                            {
                                case OPENED:
                                    OnShowViewOpened(UI_VIEW_TYPE_NOTICE);
                                    break;
                                case CLOSED:
                                    OnShowViewClosed(UI_VIEW_TYPE_NOTICE);
                                    break;
                                case FAILED:
                                    OnShowViewFailed(UI_VIEW_TYPE_NOTICE);
                                    break;
                                case REWARDED:
                                    OnShowViewRewarded(UI_VIEW_TYPE_NOTICE);
                                    break;
                            }
                        }
                    }).show();
                }
            }
        });
        return;
    }


    /**
     * Opens the promotion web view for the mapped location and reports under
     * UI_VIEW_TYPE_PROMOTION; e.g. 201 opens Promotion(1) and an unmapped 500 opens Promotion(0).
     */
    public static void ShowPromotionView(int location)
    {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "ShowPromotionView in");
                WebView.contents(new Promotion(_GetNativeLocation(location))).listener(new OnWebViewEventListener() {
                    @Override
                    public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                        switch (webViewState)
                        {
                            case OPENED:
                                ZalvovanS.OnShowViewOpened(UI_VIEW_TYPE_PROMOTION);
                                Log.e(TAG, "ShowPromotionView open");
                                break;
                            case CLOSED :
                                ZalvovanS.OnShowViewClosed(UI_VIEW_TYPE_PROMOTION);
                                Log.e(TAG, "ShowPromotionView close");
                                break;
                            case FAILED:
                                ZalvovanS.OnShowViewFailed(UI_VIEW_TYPE_PROMOTION);
                                Log.e(TAG, "ShowPromotionView fail");
                                break;
                            case REWARDED:
                                ZalvovanS.OnShowViewRewarded(UI_VIEW_TYPE_PROMOTION);
                                Log.e(TAG, "ShowPromotionView reward");
                                break;
                        }
                    }
                }).show();
            }
        });
        return;
    }

    /**
     * Opens the same promotion content as ShowPromotionView, but passes the location unmapped and
     * reports events as UI_VIEW_TYPE_WEB_VIEW, so callers must supply the SDK's own location
     * value.
     */
    public static void ShowWithLocation(int location)
    {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "ShowWithLocation in");
                WebView.contents(new Promotion(location)).listener(new OnWebViewEventListener() {
                    @Override
                    public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                        switch (webViewState)
                        {
                            case OPENED:
                                ZalvovanS.OnShowViewOpened(UI_VIEW_TYPE_WEB_VIEW);
                                Log.e(TAG, "ShowWithLocation open");
                                break;
                            case CLOSED :
                                ZalvovanS.OnShowViewClosed(UI_VIEW_TYPE_WEB_VIEW);
                                Log.e(TAG, "ShowWithLocation close");
                                break;
                            case FAILED:
                                ZalvovanS.OnShowViewFailed(UI_VIEW_TYPE_WEB_VIEW);
                                Log.e(TAG, "ShowWithLocation fail");
                                break;
                            case REWARDED:
                                ZalvovanS.OnShowViewRewarded(UI_VIEW_TYPE_WEB_VIEW);
                                Log.e(TAG, "ShowWithLocation reward");
                                break;
                        }
                    }
                }).show();
            }
        });
        return;
    }

    /**
     * Opens the coupon web view and reports each of its four states under UI_VIEW_TYPE_COUPON.
     */
    public static void ShowCouponView() {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView.contents(new Coupon()).listener(new OnWebViewEventListener() {
                    @Override
                    public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                        switch (webViewState) {
                            case OPENED:
                                ZalvovanS.OnShowViewOpened(UI_VIEW_TYPE_COUPON);
                                break;
                            case CLOSED:
                                ZalvovanS.OnShowViewClosed(UI_VIEW_TYPE_COUPON);
                                break;
                            case FAILED:
                                ZalvovanS.OnShowViewFailed(UI_VIEW_TYPE_COUPON);
                                break;
                            case REWARDED:
                                ZalvovanS.OnShowViewRewarded(UI_VIEW_TYPE_COUPON);
                                break;
                        }
                    }
                }).show();
            }
        });
    }

    public static void ShowCafeView(String url) {}

    public static void ShowCustomerSupportView(int page)
    {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pages 401 to 405 come back unchanged from _GetNativeLocation; any other page
                // maps to 0, hits default, and shows nothing and sends no callback. Every page
                // reports under UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE, so the events alone do not say
                // which page it was.
                switch (_GetNativeLocation(page))
                {
                    case CUSTOMERSUPPORT_HOME:
                        WebView.contents(new CustomerSupport.Home()).listener(new OnWebViewEventListener() {
                            @Override
                            public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                                switch (webViewState) {
                                    case OPENED:
                                        ZalvovanS.OnShowViewOpened(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case CLOSED:
                                        ZalvovanS.OnShowViewClosed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case FAILED:
                                        ZalvovanS.OnShowViewFailed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case REWARDED:
                                        ZalvovanS.OnShowViewRewarded(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                }
                            }
                        }).show();
                        break;
                    case CUSTOMERSUPPORT_FAQ:
                        WebView.contents(new CustomerSupport.Faq()).listener(new OnWebViewEventListener() {
                            @Override
                            public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                                switch (webViewState) {
                                    case OPENED:
                                        ZalvovanS.OnShowViewOpened(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case CLOSED:
                                        ZalvovanS.OnShowViewClosed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case FAILED:
                                        ZalvovanS.OnShowViewFailed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case REWARDED:
                                        ZalvovanS.OnShowViewRewarded(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                }
                            }
                        }).show();
                        break;
                    case CUSTOMERSUPPORT_INQUIRY:
                        WebView.contents(new CustomerSupport.Inquiry()).listener(new OnWebViewEventListener() {
                            @Override
                            public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                                switch (webViewState) {
                                    case OPENED:
                                        ZalvovanS.OnShowViewOpened(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case CLOSED:
                                        ZalvovanS.OnShowViewClosed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case FAILED:
                                        ZalvovanS.OnShowViewFailed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case REWARDED:
                                        ZalvovanS.OnShowViewRewarded(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                }
                            }
                        }).show();
                        break;
                    case CUSTOMERSUPPORT_GUIDE:
                        WebView.contents(new CustomerSupport.Guide()).listener(new OnWebViewEventListener() {
                            @Override
                            public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                                switch (webViewState) {
                                    case OPENED:
                                        ZalvovanS.OnShowViewOpened(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case CLOSED:
                                        ZalvovanS.OnShowViewClosed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case FAILED:
                                        ZalvovanS.OnShowViewFailed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case REWARDED:
                                        ZalvovanS.OnShowViewRewarded(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                }
                            }
                        }).show();
                        break;
                    case CUSTOMERSUPPORT_INQUIRY_HISTORY:
                        WebView.contents(new CustomerSupport.InquiryHistory()).listener(new OnWebViewEventListener() {
                            @Override
                            public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                                switch (webViewState) {
                                    case OPENED:
                                        ZalvovanS.OnShowViewOpened(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case CLOSED:
                                        ZalvovanS.OnShowViewClosed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case FAILED:
                                        ZalvovanS.OnShowViewFailed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                    case REWARDED:
                                        ZalvovanS.OnShowViewRewarded(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                                        break;
                                }
                            }
                        }).show();
                        break;
                    default:
                        break;
                }
            }
        });
        return;
    }


    /**
     * Game review uses the UIView listener interface rather than web-view states; its four
     * callbacks map one-to-one onto the OnShowView* events for UI_VIEW_TYPE_GAME_REVIEW.
     */
    public static void ShowGameReviewView()
    {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIView.show(GameReview.GAME_REVIEW, new UIView.UIViewListener() {
                    @Override
                    public void onRewarded() {
                        ZalvovanS.OnShowViewRewarded(UI_VIEW_TYPE_GAME_REVIEW);
                    }
                    @Override
                    public void onOpened() {
                        ZalvovanS.OnShowViewOpened(UI_VIEW_TYPE_GAME_REVIEW);
                    }
                    @Override
                    public void onFailed() {
                        ZalvovanS.OnShowViewFailed(UI_VIEW_TYPE_GAME_REVIEW);
                    }
                    @Override
                    public void onClosed() {
                        ZalvovanS.OnShowViewClosed(UI_VIEW_TYPE_GAME_REVIEW);
                    }
                });
            }
        });
    }

    /**
     * Shows the exit UI. A close sends OnGameClosed(true) and a failure OnGameClosed(false), while
     * open and reward are only logged.
     */
    public static void ShowExitView() {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIView.show(Exit.EXIT, new UIView.UIViewListener() {
                    @Override
                    public void onRewarded() {
                        Log.e(TAG, "ZalvovanS.ShowExitView.onRewarded");
                    }
                    @Override
                    public void onOpened() {
                        Log.e(TAG, "ZalvovanS.ShowExitView.onOpened");
                    }
                    @Override
                    public void onFailed() {
                        Log.e(TAG, "ZalvovanS.ShowExitView.onFailed");
                        ZalvovanS.OnGameClosed(false);
                    }
                    @Override
                    public void onClosed() {
                        Log.e(TAG, "ZalvovanS.ShowExitView.onClosed");
                        ZalvovanS.OnGameClosed(true);
                    }
                });
            }
        });
    }

    /**
     * Opens an arbitrary URL in a web view with the title bar turned off by WebViewConfig, and
     * reports under UI_VIEW_TYPE_GAME_GUIDE.
     */
    public static void ShowGameGuideView(String url)
    {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewConfig config = new WebViewConfig().useTitleBar(false);

                WebView.contents(url).listener(new OnWebViewEventListener() {
                    @Override
                    public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                        switch (webViewState) {
                            case OPENED:
                                ZalvovanS.OnShowViewOpened(UI_VIEW_TYPE_GAME_GUIDE);
                                break;
                            case CLOSED :
                                ZalvovanS.OnShowViewClosed(UI_VIEW_TYPE_GAME_GUIDE);
                                {
                                    // On close, the immersive-sticky, fullscreen and
                                    // hide-navigation bits of the current decor flags are flipped
                                    // by XOR, so clear bits become set and set bits become clear;
                                    // then sensor landscape is requested on the engine activity.
                                    // Example: flags with none of the three set end with all three
                                    // set.
                                    int newUiOptions = GameActivity.Get().getWindow().getDecorView().getSystemUiVisibility();

                                    newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

                                    GameActivity.Get().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
                                    GameActivity.Get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                }
                                break;
                            case FAILED:
                                ZalvovanS.OnShowViewFailed(UI_VIEW_TYPE_GAME_GUIDE);
                                break;
                            case REWARDED:
                                ZalvovanS.OnShowViewRewarded(UI_VIEW_TYPE_GAME_GUIDE);
                                break;
                        }
                    }
                })
                .config(config)
                .show();
            }
        });
    }

    /**
     * Same flow as ShowGameGuideView, including the close handling and the game guide view type,
     * but without applying a WebViewConfig.
     */
    public static void ShowCommonView(String url)
    {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView.contents(url).listener(new OnWebViewEventListener() {
                    @Override
                    public void onEvent(WebViewState webViewState, WebViewResult webViewResult) {
                        switch (webViewState) {
                            case OPENED:
                                ZalvovanS.OnShowViewOpened(UI_VIEW_TYPE_GAME_GUIDE);
                                break;
                            case CLOSED :
                                ZalvovanS.OnShowViewClosed(UI_VIEW_TYPE_GAME_GUIDE);
                                {
                                    int newUiOptions = GameActivity.Get().getWindow().getDecorView().getSystemUiVisibility();

                                    newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

                                    GameActivity.Get().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
                                    GameActivity.Get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                }
                                break;
                            case FAILED:
                                ZalvovanS.OnShowViewFailed(UI_VIEW_TYPE_GAME_GUIDE);
                                break;
                            case REWARDED:
                                ZalvovanS.OnShowViewRewarded(UI_VIEW_TYPE_GAME_GUIDE);
                                break;
                        }
                    }
                }).show();
            }
        });
    }

    public static void ShowQuickMenuView() {}
    public static void HideQuickMenuView() {}

    /**
     * The three toggles become ON/OFF allow types on the calling thread; the SDK call runs on the
     * UI thread, and only the success flag of its Result reaches OnSetAllowPushNotification.
     */
    public static void SetAllowPushNotification(boolean isNoticeOn, boolean isGameOn, boolean isNightNoticeOn) {
        final PushNotification.AllowTypes allowTypes = new PushNotification.AllowTypes(
                isNoticeOn ? PushNotification.AllowType.ON : PushNotification.AllowType.OFF,
                isGameOn ? PushNotification.AllowType.ON : PushNotification.AllowType.OFF,
                isNightNoticeOn ? PushNotification.AllowType.ON : PushNotification.AllowType.OFF
        );
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                PushNotification.INSTANCE.setAllowPushNotification(ms_context, allowTypes, new Function1<Result, Unit>() {
                    @Override
                    public Unit invoke(Result result) {
                        ZalvovanS.OnSetAllowPushNotification(result.isSuccess());
                        // The Kotlin Function1 interface needs a Unit return; null is returned and
                        // this code never reads the value.
                        return null;
                    }
                });
            }
        });
    }

    public static void GetAllowPushNotification() {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                PushNotification.INSTANCE.getAllowPushNotification(ms_context, new Function2<Result, PushNotification.AllowTypes, Unit>() {
                    @Override
                    public Unit invoke(Result result, PushNotification.AllowTypes allowTypes) {
                        // Each flag is true only when its type equals ON; any other AllowType
                        // value reads as false, and the flags are sent even when the result is a
                        // failure.
                        boolean isNoticeOn = allowTypes.getNotice().equals(PushNotification.AllowType.ON);
                        boolean isGameOn = allowTypes.getGame().equals(PushNotification.AllowType.ON);
                        boolean isNightNoticeOn = allowTypes.getNightNotice().equals(PushNotification.AllowType.ON);
                        ZalvovanS.OnGetAllowPushNotification(result.isSuccess(), isNoticeOn, isGameOn, isNightNoticeOn);

                        return null;
                    }
                });
            }
        });
    }



    /**
     * Getter Methods
     */
    public static String GetNMDeviceKey() {
        // Returns the SDK device key without checking for a session; GetCommonLog sends the same
        // value as I_UDID.
        return Util.getNMDeviceKey();
    }
    public static String GetGameToken() {
        // Session getters return an empty string instead of null before CreateSession succeeds, so
        // native callers always receive a string object.
        if(ms_session == null)
            return new String();
        return ms_session.getGameToken();
    }
    public static String GetPlayerId() {
        if(ms_session == null)
            return new String();
        return ms_session.getPlayerID();
    }
    public static String GetChannelId(int channel) {
        if(ms_session == null)
            return new String();
        // The int channel is converted to its SDK name first, e.g. 4 asks for the EmailAuth id and
        // 9 asks for EveryZalvovan.
        return ms_session.getChannelID(_GetNativeChannel (channel));
    }
    public static String GetLanguage() {
        // Maps the SDK language enum to locale-style strings; any enum value without its own case,
        // including NONE, reports as ko_KR. SetLanguage accepts exactly these strings, so the two
        // round-trip, e.g. fr_FR to FRENCH and back to fr_FR.
        com.zalvovan.Configuration.Language language = com.zalvovan.Configuration.getLanguage();
        switch (language) {
            case ENGLISH:
                return "en";
            case KOREAN:
                return "ko_KR";
            case JAPANESE:
                return "ja_JP";
            case THAI:
                return "th_TH";
            case SIMPLIFIED_CHINESE:
                return "zh_CN";
            case TRADITIONAL_CHINESE:
                return "zh_TW";
            case TURKISH:
                return "tr_TR";

            case ARABIC:
                return "ar_EG";
            case FRENCH:
                return "fr_FR";
            case ITALIAN:
                return "it_IT";
            case GERMAN:
                return "de_DE";
            case SPANISH:
                return "es_ES";
            case PORTUGUESE:
                return "pt_PT";
            case INDONESIAN:
                return "id_ID";
            case RUSSIAN:
                return "ru_RU";

            default:
                return "ko_KR";
        }
    }
    public static String GetCountryCode() {
        if(ms_session == null)
            return new String();
        return ms_session.getCountryCode();
    }
    public static String GetJoinedCountryCode() {
        if(ms_session == null)
            return new String();
        return ms_session.getJoinedCountryCode();
    }

    /**
     * Setter Methods
     */
    public static void SetWorldId(String worldId) {
        // World setters silently do nothing before a session exists.
        if(ms_session == null)
            return;
        ms_session.setWorld(worldId);
    }

    public static void RemoveWorld() {
        if(ms_session == null)
            return;
        ms_session.removeWorld();
    }

    public static void SetCharacterId(String characterId) {
        // Writes the id to both the network and log extension caches, under NMCharacterID and
        // I_NMCharacterID respectively; it does not check for a session.
        NetworkExtensionCache.getInstance().put("NMCharacterID", characterId);

        LogExtensionCache.getInstance().put("I_NMCharacterID", characterId);
    }
    public static void SetLanguage(String language) {
        // Starts as NONE, so any string outside the list below, such as "en_US", sets NONE.
        // Matching is exact and case sensitive, and a null argument throws on the first equals.
        com.zalvovan.Configuration.Language lang = com.zalvovan.Configuration.Language.NONE;

        if (language.equals("ko_KR")) {
            lang = com.zalvovan.Configuration.Language.KOREAN;
        } else if (language.equals("en")) {
            lang = com.zalvovan.Configuration.Language.ENGLISH;
        } else if (language.equals("ja_JP")) {
            lang = com.zalvovan.Configuration.Language.JAPANESE;
        } else if (language.equals("th_TH")) {
            lang = com.zalvovan.Configuration.Language.THAI;
        } else if (language.equals("zh_CN")) {
            lang = com.zalvovan.Configuration.Language.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh_TW")) {
            lang = com.zalvovan.Configuration.Language.TRADITIONAL_CHINESE;
        } else if (language.equals("tr_TR")) {
            lang = com.zalvovan.Configuration.Language.TURKISH;
        }  else if (language.equals("ar_EG")) {
            lang = com.zalvovan.Configuration.Language.ARABIC;
        }  else if (language.equals("fr_FR")) {
            lang = com.zalvovan.Configuration.Language.FRENCH;
        }  else if (language.equals("it_IT")) {
            lang = com.zalvovan.Configuration.Language.ITALIAN;
        }  else if (language.equals("de_DE")) {
            lang = com.zalvovan.Configuration.Language.GERMAN;
        }  else if (language.equals("es_ES")) {
            lang = com.zalvovan.Configuration.Language.SPANISH;
        }  else if (language.equals("pt_PT")) {
            lang = com.zalvovan.Configuration.Language.PORTUGUESE;
        }  else if (language.equals("id_ID")) {
            lang = com.zalvovan.Configuration.Language.INDONESIAN;
        }  else if (language.equals("ru_RU")) {
            lang = com.zalvovan.Configuration.Language.RUSSIAN;
        }


        // Any exception from setLanguage is printed and swallowed, so the native caller gets no
        // error; the second log line shows the language now in effect, read back through
        // GetLanguage.
        try {
            Log.e(TAG, "ZalvovanS.AOS REQUEST SET LANGUAGE: " + lang.toString());
            com.zalvovan.Configuration.setLanguage(lang);
            Log.e(TAG, "ZalvovanS.AOS REQUEST SET LANGUAGE: " + GetLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Common Log Methods
     */
    private static String capitalize(String s) {
        // Uppercases only the first character; null or empty input gives an empty string, and a
        // string already starting in uppercase is returned unchanged.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Builds a display model name. Example: manufacturer "abc" with model "abc X1" gives "Abc X1",
     * while "abc" with "Z9" gives "Abc Z9"; the prefix check is case sensitive.
     */
    private static String getDeviceModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String getChannelTypeData() {
        // Lists linked channels as comma-separated type codes in the fixed order GooglePlus,
        // Facebook, EmailAuth, using 5, 1 and 4 rather than the engine channel ints. Example:
        // GooglePlus and EmailAuth linked gives "5,4", and nothing linked gives "100". It needs
        // ms_session, which GetCommonLog checks first.
        StringBuffer channelTypes = new StringBuffer();
        boolean isGuest = true;
        if (!TextUtils.isEmpty(ms_session.getChannelID("GooglePlus")))
        {
            isGuest = false;
            channelTypes.append("5");
        }
        if (!TextUtils.isEmpty(ms_session.getChannelID("Facebook"))) {
            isGuest = false;
            // The comma is added only when something precedes it, so the result never starts with
            // a separator.
            if (channelTypes.length() > 0) {
                channelTypes.append(",");
            }
            channelTypes.append("1");
        }
        if (!TextUtils.isEmpty(ms_session.getChannelID("EmailAuth"))) {
            isGuest = false;
            if (channelTypes.length() > 0) {
                channelTypes.append(",");
            }
            channelTypes.append("4");
        }

        if (isGuest) {
            channelTypes.append("100");
        }

        return channelTypes.toString();
    }

    /**
     * Cached tracking id; once loaded or generated, it is reused for the rest of the process.
     */
    private static String ms_trackingID;

    /**
     * Needs ms_context on the first call. The id is read from private preferences; if absent or
     * empty, a random UUID with dashes removed and uppercased (32 hex characters) is generated and
     * committed synchronously, so later launches read the same value.
     */
    public static String getTrackingID() {
        if (ms_trackingID != null) {
            return ms_trackingID;
        }

        SharedPreferences prefs = ms_context.getSharedPreferences("LINEAGE2_PREF", Context.MODE_PRIVATE);

        ms_trackingID = prefs.getString("TID", null);
        if (TextUtils.isEmpty(ms_trackingID)) {
            ms_trackingID = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ENGLISH);
            prefs.edit().putString("TID", ms_trackingID).commit();
        }

        return ms_trackingID;
    }

    /**
     * Returns the installed versionName, or an empty string when there is no context or the
     * package lookup fails.
     */
    private static String getAppVersion() {
        if(ms_context == null) {
            return "";
        }
        String myVersion = "";
        try {
            myVersion = ms_context.getApplicationContext().getPackageManager().getPackageInfo(ms_context.getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return myVersion;
    }
    /**
     * Collects per-player fields for log records, returning an empty map when there is no session.
     * The language comes from the device default Locale, not from the SDK setting, and the OS and
     * market fields are fixed strings.
     */
    public static Map<String, Object> GetCommonLog() {
        Map<String, Object> commonlog = new HashMap<String, Object>();

        if (ms_session == null) {
            return commonlog;
        }

        commonlog.put("I_PID", ms_session.getPlayerID());
        commonlog.put("I_CountryCD", ms_session.getCountryCode());
        commonlog.put("I_LanguageCD", Locale.getDefault().toString());
        commonlog.put("I_OS", "1");
        commonlog.put("I_DeviceOSVersion", Build.VERSION.RELEASE);
        commonlog.put("I_DeviceModel", getDeviceModelName());
        commonlog.put("I_TimeZone", Util.getTimeZone());
        commonlog.put("I_SDKVersion", com.zalvovan.Configuration.getSDKVersion());
        commonlog.put("I_ChannelType", getChannelTypeData());
        commonlog.put("I_TID", getTrackingID());
        commonlog.put("I_JoinedCountryCode", ms_session.getJoinedCountryCode());
        commonlog.put("I_Region", ms_session.getRegion());

        commonlog.put("I_UDID", Util.getNMDeviceKey());
        commonlog.put("I_ConnectIP", ms_session.getIPAddress());
        // May be null if getADID has not finished yet.
        commonlog.put("I_PlatformADID", ms_platformADID);
        // A missing world is sent as an empty string instead of null.
        commonlog.put("I_World", ms_session.getWorld() == null ? new String() : ms_session.getWorld());
        commonlog.put("I_GameVersion", getAppVersion());
        commonlog.put("I_Market", "google");

        return commonlog;
    }

    public static void SendGameLog(int nLogId, int nLogDetailId, String strPCSEQ, HashMap pmapData){
        // Skipped entirely before a session exists; otherwise the arguments are captured and sent
        // on the UI thread.
        if(ms_session == null)
        {
            return;
        }
        _RunOnUiThread(new Runnable() {
            public void run() {
                CommonLog.sendGameLog(nLogId, nLogDetailId, strPCSEQ, pmapData);
            }
        });

    }

    /**
     * UIView Methods
     */
    public static void ShowUIView(int location) {

        // The location goes to UIView unmapped and is echoed back in each OnShowUIView* callback,
        // so the native side matches events by the same value it sent.
        _RunOnUiThread(new Runnable() {
            public void run() {
                UIView.show(location, new UIView.UIViewListener() {
                    @Override
                    public void onRewarded() {
                        OnShowUIViewRewarded(location);
                    }
                    @Override
                    public void onOpened() {
                        OnShowUIViewOpened(location);
                    }
                    @Override
                    public void onFailed() {
                        OnShowUIViewFailed(location);
                    }
                    @Override
                    public void onClosed() {
                        OnShowUIViewClosed(location);
                    }
                });
            }
        });
    }

    /**
     * Local Push Methods
     */
    public static void SetLocalPushNotification(int id, int delay, String msg) {
        // Builds a payload carrying only the message and schedules it with the given delay and id;
        // the integer result of scheduling comes back synchronously and is forwarded with the id
        // to OnSetLocalPushNotification.
        _RunOnUiThread(new Runnable() {
            public void run() {
                PushNotificationPayload payload = new PushNotificationPayload();
                payload.setMessage(msg);

                int result = LocalPushNotification.INSTANCE.setLocalNotification(ms_context, delay, id, payload);
                ZalvovanS.OnSetLocalPushNotification(id, result);
            }
        });
    }

    /**
     * Cancel LocalPush
     */
    public static void CancelLocalPushNotification(int localPushId) {
        // The cancel result is only logged; no native callback reports it.
        _RunOnUiThread(new Runnable() {
            public void run() {
                if(true == LocalPushNotification.INSTANCE.cancelLocalNotification(ms_context, localPushId)) {
                    Log.e(TAG, "ZalvovanS.CancelLocalPushNotification, Success to Cancel LocalPush : " + localPushId);
                }
                else {
                    Log.e(TAG, "ZalvovanS.CancelLocalPushNotification, Failed to Cancel LocalPush : " + localPushId);
                }
            }
        });
    }

    /**
     * Cancel All LocalPush
     */
    public static void CancelAllLocalPushNotifications() {
        // Cancels every scheduled local notification; as with the single cancel, the outcome is
        // only logged.
        Log.e(TAG, "ZalvovanS.CancelAllLocalPushNotifications, Call CancelAllLocalPushNotifications");
        _RunOnUiThread(new Runnable() {
            public void run() {

                if(ms_context == null) {
                    Log.e(TAG, "ZalvovanS.CancelAllLocalPushNotifications, ms_context is null");
                    return;
                }

                if(true == LocalPushNotification.INSTANCE.cancelAllLocalNotifications(ms_context)) {
                    Log.e(TAG, "ZalvovanS.CancelAllLocalPushNotifications, Success to Cancel All LocalPush");
                }
                else {
                    Log.e(TAG, "ZalvovanS.CancelAllLocalPushNotifications, Failed to Cancel All LocalPush");
                }
            }
        });
        return;
    }
    /**
     * AOS Google GameCenter
     * Leaderboard Method
     */
    public static void SubmitScoreForGameCenter(String _leaderboardID, long _score) {
        // Score submission and, below, achievement unlock run on the caller's thread with no
        // completion handling, so the native side gets no result for them.
        PlayGames.getLeaderboardsClient(ms_context).submitScore(_leaderboardID, _score);
    }

    /**
     * Achivement Update Method
     */
    public static void UnlockAchievementForGameCenter(String _achivementID) {
        PlayGames.getAchievementsClient(ms_context).unlock(_achivementID);
    }

    /**
     * Leaderboard Method
     */
    public static void ShowLeaderboardViewForGameCenter() {
        // Requests the all-leaderboards intent. On success it is launched with
        // REQUEST_SHOW_LEADERBOARD so OnActivityResult can recognise it; on failure the exception
        // is logged and ConnectToChannel(2) starts a GooglePlus connection.
        PlayGames.getLeaderboardsClient(ms_context).getAllLeaderboardsIntent()
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(Task<Intent> task) {
                        if(task.isSuccessful()){
                            Intent intent = task.getResult();
                            ms_context.startActivityForResult(intent, REQUEST_SHOW_LEADERBOARD);
                        }else{
                            Log.d(TAG, task.getException().toString());
                            ZalvovanS.ConnectToChannel(2);
                        }
                    }
                });
    }

    /**
     * Achivements Method
     */
    public static void ShowAchievementViewForGameCenter() {
        // Same flow as the leaderboard method, using the achievements intent and
        // REQUEST_SHOW_ACHIVEMENT.
        PlayGames.getAchievementsClient(ms_context).getAchievementsIntent()
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(Task<Intent> task) {

                        if(task.isSuccessful()){
                            Intent intent = task.getResult();
                            ms_context.startActivityForResult(intent, REQUEST_SHOW_ACHIVEMENT);
                        }else{
                            Log.d(TAG, task.getException().toString());
                            ZalvovanS.ConnectToChannel(2);
                        }
                    }
                });

    }

    /**
     * AOS Facebook
     * Event Send Method
     */
    public static void CompleteTutorial() {
        _RunOnUiThread(new Runnable() {
            public void run() {
                Bundle parameters = new Bundle();
            }
        });
    }
    public static void RegistrationComplete() {
        // The analytics wrappers below each pass one fixed event name to SendFBEvent.
        SendFBEvent("fb_mobile_complete_registration");
    }
    public static void ClassTransferUser() {
        SendFBEvent("fb_mobile_class_transfer");
    }

    public static void EpisodeClear(int chapter, int stage) {
        // Only six chapter and stage pairs send an event, e.g. (3, 10) sends the episode 3-10
        // clear event, while (3, 9) leaves event empty and returns without sending.
        String event="";
        if(chapter == 1 && stage == 8) {
            event="fb_mobile_episode_1_8_clear";
        } else if(chapter == 2 && stage == 7) {
            event="fb_mobile_episode_2_7_clear";
        } else if(chapter == 3 && stage == 10) {
            event="fb_mobile_episode_3_10_clear";
        } else if(chapter == 4 && stage == 10) {
            event="fb_mobile_episode_4_10_clear";
        } else if(chapter == 5 && stage == 10) {
            event="fb_mobile_episode_5_10_clear";
        } else if(chapter == 6 && stage == 10) {
            event="event_name_viewed_content";
        }

        if(event.isEmpty())
            return;

        SendFBEvent(event);
    }

    public static void EpisodeClearForWS(int chapter, int stage) {
        // Only chapter 4, stage 5 sends an event; every other pair returns early.
        String event="";
        if(chapter == 4 && stage == 5) {
            event="fb_mobile_content_view";
        }

        if(event.isEmpty())
            return;

        SendFBEvent(event);
    }

    public static void JoinClan() {
        SendFBEvent("fb_mobile_achievement_unlocked");
    }
    public static void VisitShop() {
        SendFBEvent("fb_mobile_initiated_checkout");
    }
    public static void PeriodicalProductUser() {
        SendFBEvent("fb_mobile_periodical_product_user");
    }
    public static void VIPUser() {
        SendFBEvent("fb_mobile_vip_user");
    }
    public static void Achievement(String epicSetID) {
        // Wrappers taking an id put it in the bundle under "idx" before sending.
        Bundle parameters = new Bundle();
        parameters.putString("idx", epicSetID);
        SendFBEvent("fb_mobile_achieve_achievement", parameters);
    }
    public static void LevelUp(int level) {
        // Every call sends the level event with the level as an int parameter; listed milestone
        // levels also send a second event without parameters, e.g. level 60 sends two events and
        // level 61 sends one.
        Bundle parameters = new Bundle();
        parameters.putInt("level", level);
        SendFBEvent("fb_mobile_character_level", parameters);

        if(level == 30) {
            SendFBEvent("lv30");
        } else if(level == 60) {
            SendFBEvent("lv60");
        } else if(level == 100) {
            SendFBEvent("lv100");
        } else if(level == 121) {
            SendFBEvent("lv121");
        } else if(level == 180) {
            SendFBEvent("lv180");
        } else if(level == 200) {
            SendFBEvent("lv200");
        } else if(level == 220) {
            SendFBEvent("lv220");
        } else if(level == 240) {
            SendFBEvent("lv240");
        } else if(level == 260) {
            SendFBEvent("lv260");
        } else if(level == 300) {
            SendFBEvent("lv300");
        } else if(level == 320) {
            SendFBEvent("lv320");
        }
    }

    public static void LevelUpForWS(int level) {                                 // WS 레벨업
        // Sends at most one event, and only for levels 30, 21 and 31; only level 30 carries the
        // level parameter.
        if(level == 30) {
            Bundle parameters = new Bundle();
            parameters.putInt("level", level);
            SendFBEvent("fb_mobile_level_achieved", parameters);

        } else if(level == 21) {
            SendFBEvent("fb_mobile_add_to_wishlist");
        } else if(level == 31) {
            SendFBEvent("fb_mobile_add_to_cart");
        }
    }

    public static void ClassTransferFirstUpgrate(String epicSetID) {
        Bundle parameters = new Bundle();
        parameters.putString("idx", epicSetID);
        SendFBEvent("ClassTransferFirstUpgrate", parameters);
    }
    public static void ClassTransferSecondUpgrate(String epicSetID) {
        Bundle parameters = new Bundle();
        parameters.putString("idx", epicSetID);
        SendFBEvent("ClassTransferSecondUpgrate", parameters);
    }
    public static void Login(String epicSetID) {
        Bundle parameters = new Bundle();
        parameters.putString("idx", epicSetID);
        SendFBEvent("Login", parameters);
    }
    public static void GuildCheckIn(String epicSetID) {
        Bundle parameters = new Bundle();
        parameters.putString("idx", epicSetID);
        SendFBEvent("GuildCheckIn", parameters);
    }

    static void SendFBEvent(String eventName){
        // Sends without parameters through the two-argument overload.
        SendFBEvent(eventName, null);
    }

    static void SendFBEvent(String eventName, Bundle parameters){
        // Logs at once but sends on the UI thread, creating a new AppEventsLogger for ms_context
        // on each call; a null bundle selects the logEvent overload without parameters.
        Log.i(TAG, "### Facebook Send Event : " + eventName);
        _RunOnUiThread(new Runnable() {
            public void run() {
                AppEventsLogger logger = AppEventsLogger.newLogger(ms_context);
                if(parameters != null) {
                    logger.logEvent(eventName, parameters);
                } else {
                    logger.logEvent(eventName);
                }
            }
        });
    }

    /**
     * Etc Methods
     */
    public static int GetDetectNotifyCode() {
        // Returns the bits accumulated by OnDetectNotify since the process started.
        return ms_detectNotifyCode;
    }

    public static int GetMemoryInfo() {
        // Returns the total PSS, in megabytes, of the first running process whose name contains
        // the package name, or 0 when there is no context or no match. getTotalPss is in kilobytes
        // and integer division truncates, e.g. 153600 KB gives 150 and 1023 KB gives 0.
        if (ms_context == null) {
            return 0;
        }
        int processID = 0;
        String processName = "com.zalvovan.lineageII";

        ActivityManager am = (ActivityManager)ms_context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();

        for(ActivityManager.RunningAppProcessInfo rs : procList)
        {
            if(rs.processName.contains(processName))
            {
                processID = rs.pid;
                // Queries only the matching pid; an empty array moves on to the next process
                // instead of returning.
                Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(new int[]{processID});
                if (memoryInfoArray.length > 0) {
                    return (memoryInfoArray[0].getTotalPss() / 1024);
                }
            }
        }
        return 0;
    }

    /**
     * JA1 Methods
     */
    public static void RequestRegisteredCode() {
        // Maps the outcome to OnGetRegisteredCode: 0 with the returned string on success, -1 with
        // the value of JA1.generateCode() when the result code equals JA1.NOT_FOUND_CODE, and the
        // raw result code with the returned string otherwise.
        Log.e(TAG, "[TestLog_JA1] ZalvovanS.RequestRegisteredCode()");

        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                JA1.requestRegisteredCode(new JA1.OnGetCodeListener() {
                    @Override
                    public void onGetCode(Result result, String s) {
                        if (result.isSuccess()) {
                            Log.e(TAG, "[TestLog_JA1] ZalvovanS.onGetCode() success : " + s);
                            ZalvovanS.OnGetRegisteredCode(0, s);
                        } else if (result.getCode() == JA1.NOT_FOUND_CODE) {
                            String code = JA1.generateCode();
                            ZalvovanS.OnGetRegisteredCode(-1, code);
                            Log.e(TAG, "[TestLog_JA1] ZalvovanS.onGetCode() duplicate. generateCode:" + code);
                        } else {
                            Log.e(TAG, "[TestLog_JA1] ZalvovanS.onGetCode() failed");
                            ZalvovanS.OnGetRegisteredCode(result.getCode(), s);
                        }
                    }
                });
            }
        });
    }

    public static void RegisterCode(String code, String password) {
        // Validates the password first; any validation failure reports -99 to OnRegisterCodeFailed
        // whichever check failed, and the specific code goes only to the log. With a valid
        // password, success reports 0 to OnRegisterCodeResult, JA1.ALREADY_USED_CODE sends the
        // value of JA1.generateCode() to OnReRegisterCode instead of a result, and other codes
        // pass through.
        Log.e(TAG, "[TestLog_JA1] ZalvovanS.RegisterCode() code : " + code);

        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                int checkCode = checkValidation(password);
                if (checkCode == 0) {
                    Log.e(TAG, "[TestLog_JA1] ZalvovanS.RegisterCode() success checkPassword.");
                    // checkPassword success.
                    JA1.registCode(code, password, new JA1.OnSetCodeListener() {
                        @Override
                        public void onSetCode(Result result) {
                            if (result.isSuccess()) {
                                Log.e(TAG, "[TestLog_JA1] ZalvovanS.onSetCode() success.");
                                // regist code success.
                                ZalvovanS.OnRegisterCodeResult(0);
                            } else if (result.getCode() == JA1.ALREADY_USED_CODE) {
                                String regenerateCode = JA1.generateCode();
                                ZalvovanS.OnReRegisterCode(regenerateCode);
                                Log.e(TAG, "[TestLog_JA1] ZalvovanS.onSetCode() duplicate. generateCode : " + regenerateCode);
                            } else {
                                // regist code failed.
                                ZalvovanS.OnRegisterCodeResult(result.getCode());
                                Log.e(TAG, "[TestLog_JA1] ZalvovanS.onSetCode() failed.");
                            }
                        }
                    });
                } else {
                    // checkPassword failed.
                    Log.e(TAG, "[TestLog_JA1] ZalvovanS.RegisterCode() failed checkPassword. errorCode : " + Integer.toString(checkCode));
                    ZalvovanS.OnRegisterCodeFailed(-99);
                }
            }
        });
    }

    private static int checkValidation(String password) {
        // Returns 0 for an alphanumeric password of 10 to 14 characters. Null or empty gives -99,
        // a shorter one -1, a longer one -2, and any other character -3. Examples: "abc123" gives
        // -1, a 15-character string gives -2, "abcde-12345" gives -3 and "abcde12345" gives 0.
        int errCode = -99;

        if (TextUtils.isEmpty(password)) {
            return errCode;
        }
        else {
            if (10 > password.length()) {
                errCode = -1;
                return errCode;
            }
            if (14 < password.length()) {
                errCode = -2;
                return errCode;
            }

            // The * quantifier would accept an empty string, but empty input has already returned
            // -99 and the length checks guarantee 10 to 14 characters here.
            String pwdRegex = "[a-zA-Z0-9]*";
            if (!Pattern.matches(pwdRegex,password)) {
                errCode = -3;
                return errCode;
            }
        }

        return 0;
    }

    public static void VerifyCode(String code, String password) {
        // Validates the password as RegisterCode does, then maps the result: success parses
        // playerID and seq from the JSON and calls OnVerifySuccess, the four named errors become
        // -1 to -4 in the order below, any other failure becomes -5, and a failed password check
        // becomes -99.
        Log.e(TAG, "[TestLog_JA1] ZalvovanS.VerifyCode() code : " + code);

        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                //check password
                int checkCode = checkValidation(password);
                if (checkCode == 0) {
                    //checkPassword success.
                    Log.e(TAG, "[TestLog_JA1] ZalvovanS.VerifyCode() success checkPassword");
                    JA1.verifyCode(code, password, new JA1.OnVerifyListener() {
                        @Override
                        public void onVerify(Result result, JSONObject jsonObject) {
                            if (result.isSuccess()) {
                                // 복구 성공
                                try {
                                    String playerID = jsonObject.getString("playerID");
                                    long seq = jsonObject.getLong("seq");
                                    String region = jsonObject.getString("region");
                                    ZalvovanS.OnVerifySuccess(playerID, seq);
                                    Log.e(TAG, "[TestLog_JA1] ZalvovanS.onVerify() success. playerId : " + playerID);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (result.getCode() == JA1.NOT_FOUND_CODE) {
                                ZalvovanS.OnVerifyFailed(-1);
                                Log.e(TAG, "[TestLog_JA1] ZalvovanS.onVerify() failed. NOT_FOUND_CODE ");
                            } else if (result.getCode() == JA1.INVALID_CODE_PARAM) {
                                ZalvovanS.OnVerifyFailed(-2);
                                Log.e(TAG, "[TestLog_JA1] ZalvovanS.onVerify() failed. INVALID_CODE_PARAM ");
                            } else if (result.getCode() == JA1.INVALID_CODE_LENGTH) {
                                ZalvovanS.OnVerifyFailed(-3);
                                Log.e(TAG, "[TestLog_JA1] ZalvovanS.onVerify() failed. INVALID_CODE_LENGTH ") ;
                            } else if (result.getCode() == JA1.INVALID_CODE_UNUSABLE_CHAR) {
                                ZalvovanS.OnVerifyFailed(-4);
                                Log.e(TAG, "[TestLog_JA1] ZalvovanS.onVerify() failed. INVALID_CODE_UNUSABLE_CHAR ");
                            } else {
                                ZalvovanS.OnVerifyFailed(-5);
                                Log.e(TAG, "[TestLog_JA1] ZalvovanS.onVerify() failed. ");
                            }
                        }
                    });
                } else {
                    // checkPassword failed.
                    Log.e(TAG, "[TestLog_JA1] ZalvovanS.VerifyCode() failed checkPassword. errorCode : " + Integer.toString(checkCode));
                    ZalvovanS.OnVerifyFailed(-99);
                }
            }
        });
    }

    public void LoadPlayerID(final int type, final String playerId, final long seq) {
        // Passes type, player id and seq through. On success it reports true and then starts
        // SignIn, so a sign-in result follows; on failure it reports false and does not sign in.
        Log.e(TAG, "[TestLog_JA1] ZalvovanS.LoadPlayerID(). playerId : " + playerId);

        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                JA1.loadPlayerID(type, playerId, seq, new JA1.OnLoadListener() {
                    @Override
                    public void onLoad(Result result) {
                        if (result.isSuccess()) {
                            // 데이터 설정(로딩) 성공
                            ZalvovanS.OnLoadPlayerIDResult(true);
                            ZalvovanS.SignIn();

                            Log.e(TAG, "[TestLog_JA1] ZalvovanS.LoadPlayerID(). success");
                        } else {
                            // 데이터 설정(로딩) 실패 - 과거유저 복구 실패
                            ZalvovanS.OnLoadPlayerIDResult(false);
                            Log.e(TAG, "[TestLog_JA1] ZalvovanS.LoadPlayerID(). failed");
                        }
                    }
                });
            }
        });
    }

    /**
     * Called from CreateSession; each update notification fetches the current elements and
     * forwards them as JSON to OnCommonLogUpdated.
     */
    private static void setCommonLogEventListener() {

        commonLogEventListener = new CommonLog.CommonLogEventListener() {
            @Override
            public void onUpdated() {
                Log.d(TAG, "[HJ] CommonLogEventListener onUpdated ");
                getElements();
            }
        };
        CommonLog.setCommonLogEventListener(commonLogEventListener);
    }

    private static void getElements() {
        // The same element fetch that _SignIn performs after success, here forwarding the JSON on
        // its own.
        CommonLog.getElements(new CommonLog.ElementListener() {
            @Override
            public void onGetElements(String json) {
                Log.d(TAG, "[HJ] ElementListener getElements: " + json);
                ZalvovanS.OnCommonLogUpdated(json);
            }
        });
    }

    /**
     * Native callbacks into the engine, implemented outside Java and bound through JNI; this class
     * calls them from SDK listener methods and never waits on a reply.
     */
    public static native void OnCommonLogUpdated(String json);

    /**
     * Receives the channel int from _GetIntChannel, one of the CHANNEL_CONNECT_RESULT values, and
     * the option list, which is empty when sent by the channel sign-in listener.
     */
    public static native void OnConnectToChannel(int channel, int result, List<Session.ChannelConnectOption> channelConnectOptionList);

    public static native void OnDeepLink(String uri);

    public static native void OnDisconnectFromChannelSuccess(int channel);

    public static native void OnGameClosed(boolean isClosed);

    public static native void OnGetAllowPushNotification(boolean isSuccess, boolean isNoticeOn, boolean isGameOn, boolean isNightNoticeOn);

    public static native void OnGetRegisteredCode(int result, String code);

    public static native void OnLoadPlayerIDResult(boolean isSuccess);

    public static native void OnReRegisterCode(String code);

    public static native void OnRegisterCodeFailed(int errorCode);

    public static native void OnRegisterCodeResult(int result);

    public static native void OnRewarded();

    public static native void OnSelectChannelConnectOption(boolean isSuccess);

    public static native void OnSessionCreated();

    public static native void OnSetAllowPushNotification(boolean isSuccess);

    public static native void OnSetLocalPushNotification(int id, int result);

    public static native void OnShowUIViewClosed(int location);

    public static native void OnShowUIViewFailed(int location);

    public static native void OnShowUIViewOpened(int location);

    public static native void OnShowUIViewRewarded(int location);

    /**
     * viewType is one of the UI_VIEW_TYPE constants, whereas the OnShowUIView* callbacks above
     * carry the raw location instead.
     */
    public static native void OnShowViewClosed(int viewType);

    public static native void OnShowViewFailed(int viewType);

    public static native void OnShowViewOpened(int viewType);

    public static native void OnShowViewRewarded(int viewType);

    /**
     * Carries the raw session code and detail code; the terms-not-agreed pair never arrives here
     * because _SignIn resets the session instead.
     */
    public static native void OnSignInFailure(int code, int detailCode);

    public static native void OnSignInSuccess(String gameToken, String commonLog);

    public static native void OnVerifyFailed(int errorCode);

    /**
     * seq is the value read with getLong from the verify JSON.
     */
    public static native void OnVerifySuccess(String playerID, long seq);
}

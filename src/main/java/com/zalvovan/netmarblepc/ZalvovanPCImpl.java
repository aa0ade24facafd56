/*
 * Implements a login channel plugin that authenticates a user through a web page and then confirms
 * the result with chained server calls. authenticate() clears old cookies and stored values, shows
 * ZalvovanPCContents in a WebView, pulls publicToken and persistentToken from the page result and
 * hands them to verifyPublicToken(). That method stores cn and the tokens and calls
 * requestPlayerID(), which either reports a linked player or moves on to
 * requestSelfVerificationHistory(). Each step reports only through the caller's
 * AuthenticateListener, from inside the network callback. signIn() later reads the saved cn and
 * public token, and signOut() wipes them together with the same cookie set.
 */
package com.zalvovan.netmarblepc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.zalvovan.Configuration;
import com.zalvovan.Log;
import com.zalvovan.ZalvovanPC;
import com.zalvovan.Result;
import com.zalvovan.Session;
import com.zalvovan.auth.ChannelNetwork;
import com.zalvovan.base.PlatformDetails;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.core.ChannelManager;
import com.zalvovan.core.ConfigurationImpl;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.network.HttpAsyncTask;
import com.zalvovan.plugin.IChannel;
import com.zalvovan.storage.ChannelDataManager;
import com.zalvovan.uiview.OnWebViewEventListener;
import com.zalvovan.uiview.WebView;
import com.zalvovan.uiview.WebViewResult;
import com.zalvovan.uiview.WebViewState;
import com.zalvovan.util.CookieHelper;
import com.zalvovan.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZalvovanPC channel plugin, used as a single shared instance through getInstance().
 * Authentication runs as a chain: web login, then token verification, then player lookup, then a
 * self-verification check. Every failure after the login page calls signOut(null), so nothing
 * half-saved survives.
 */
public class ZalvovanPCImpl implements IChannel {

    /**
     * Plugin version string; isNewVersion() compares it with the stored one, so changing it makes
     * the next signIn() or autoSignIn() send one new-version log and store the new value.
     */
    private static final String VERSION = "4.10.0.1.1";
    /**
     * Key passed to SessionImpl.getUrl() for the token verification endpoint used by
     * verifyPublicToken().
     */
    private static final String VERIFY_URL = "zalvovanPCVerifyUrl";
    /**
     * Key passed to SessionImpl.getUrl() for the user API endpoint used by
     * requestSelfVerificationHistory().
     */
    private static final String USER_API_URL = "zalvovanPCUserAPI";
    private static final String TAG = ZalvovanPCImpl.class.getName();

    @Override
    public String getName() {
        return "ZalvovanPC";
    }

    @Override
    public String getCode() {
        // Channel code as a string; setChannel() parses it with Integer.parseInt and
        // requestPlayerID() sends it as is, so it must stay numeric.
        return "15";
    }

    @Override
    public String getIdKey() {
        return "nmPCKey";
    }

    @Override
    public boolean checkConfiguration() {
        return true;
    }

    @Override
    public void initialize() {
    }

    /**
     * Starts the login chain; the outcome arrives later through listener.onAuthenticated, never as
     * a return value. A null listener is allowed because every report is guarded, but the chain
     * still runs and still saves or clears stored data.
     */
    public void authenticate(final ZalvovanPC.AuthenticateListener listener) {
        final Activity activity = ActivityManager.getInstance().getActivity();
        // Cookie clearing and the WebView run on the UI thread; the activity from ActivityManager
        // must be non-null here, since it is used directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String zalvovanPCUrl = SessionImpl.getInstance().getUrl("zalvovanPCUrl");
                String zalvovanPCMemberUrl = SessionImpl.getInstance().getUrl("pcMemberUrl");
                String zalvovanPCCommonAuthUrl = SessionImpl.getInstance().getUrl("pcCommonAuthUrl");


                // Each of the three URLs must be set in the session; the first missing one ends
                // the call with code 65538 and a message naming that key, before any cookie or
                // stored value is touched.
                if (TextUtils.isEmpty(zalvovanPCUrl)) {
                    if (listener != null) {
                        Result result = new Result(65538, "zalvovanPCUrl is null");
                        listener.onAuthenticated(result, null, null);
                    }
                    return;
                }

                if (TextUtils.isEmpty(zalvovanPCMemberUrl)) {
                    if (listener != null) {
                        Result result = new Result(65538, "pcMemberUrl is null");
                        listener.onAuthenticated(result, null, null);
                    }
                    return;
                }
                if (TextUtils.isEmpty(zalvovanPCCommonAuthUrl)) {
                    if (listener != null) {
                        Result result = new Result(65538, "pcCommonAuthUrl is null");
                        listener.onAuthenticated(result, null, null);
                    }
                    return;
                }


                // drop any previous web session before showing the login page
                CookieHelper.clearZalvovanCookies(activity);
                // Secure tokens are expired through clearSecureZalvovanCookie, which writes
                // directly to the WebView CookieManager for each domain form.
                clearSecureZalvovanCookie(activity, "NM_SecureToken");
                clearSecureZalvovanCookie(activity, "SecureToken");

                // Stored cn and tokens are removed before the page opens, so a login that fails or
                // is closed leaves signIn() finding no credentials.
                removeCn();
                removePersistentToken();
                removePublicToken();


                // The page gets the three URLs; its outcome comes back as WebViewState events, and
                // only the terminal ones are handled below.
                WebView.contents(new ZalvovanPCContents(
                        zalvovanPCUrl,
                        zalvovanPCMemberUrl,
                        zalvovanPCCommonAuthUrl
                )).listener(new OnWebViewEventListener() {
                    @Override
                    public void onEvent(WebViewState state, WebViewResult result) {
                        // Only CLOSED and FAILED end the flow; any other state returns at once, so
                        // intermediate events do nothing.
                        switch (state) {
                            case CLOSED:
                            case FAILED:
                                break;
                            default:
                                return;
                        }

                        // A FAILED event with result code -6500010 is reported as code 196610 with
                        // the message "Activity is finishing" instead of passing the page's own
                        // code through.
                        if (state == WebViewState.FAILED
                                && result.getResultCode() == -6500010) {
                            if (listener != null) {
                                Result authenticated = new Result(196610, "Activity is finishing");
                                listener.onAuthenticated(authenticated, null, null);
                            }
                            return;
                        }

                        // Any other non-zero code, for CLOSED or FAILED alike, goes to the
                        // listener unchanged; only a result code of 0 continues to token
                        // verification. Example: a page result of code 3 with message "x" reaches
                        // the listener as Result(3, "x").
                        if (result.getResultCode() != 0) {
                            if (listener != null) {
                                Result authenticated = new Result(result.getResultCode(), result.getMessage());
                                listener.onAuthenticated(authenticated, null, null);
                            }
                            return;
                        }

                        // After a successful page, the web cookies are cleared right away, so the
                        // tokens survive only through the parsed result data and what
                        // verifyPublicToken() later saves.
                        CookieHelper.clearZalvovanCookie(activity, "NM_persistentSignToken");
                        CookieHelper.clearZalvovanCookie(activity, "NM_PublicToken");
                        CookieHelper.clearZalvovanCookie(activity, "CPUInfo");
                        CookieHelper.clearZalvovanCookie(activity, "UniqueNick");
                        CookieHelper.clearZalvovanCookie(activity, "UniID");
                        CookieHelper.clearZalvovanCookie(activity, "pt");
                        CookieHelper.clearZalvovanCookie(activity, "PublicToken");
                        CookieHelper.clearZalvovanCookie(activity, "zalvovan");
                        clearSecureZalvovanCookie(activity, "NM_SecureToken");
                        clearSecureZalvovanCookie(activity, "SecureToken");


                        String publicToken = null;
                        String persistentToken = null;
                        JSONObject data = null;

                        Log.d(TAG, "result.getData() received : " + (result.getData() != null));
                        try {
                            // The page data is turned to text with String.valueOf and parsed as
                            // JSON; a null data value becomes the text "null", which fails to
                            // parse and leaves both tokens null.
                            data = new JSONObject(String.valueOf(result.getData()));
                            // has() is checked first so a missing key gives null rather than the
                            // empty string optString would return.
                            publicToken = data.has("publicToken") ? data.optString("publicToken") : null;
                            persistentToken = data.has("persistentToken") ? data.optString("persistentToken") : null;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.d(TAG, "data received : " + (data != null));
                        Log.d(TAG, "publicToken present : " + (publicToken != null));
                        Log.d(TAG, "persistentToken present : " + (persistentToken != null));

                        // Called whether or not parsing succeeded; with unparsed data both tokens
                        // are passed as null.
                        verifyPublicToken(publicToken, persistentToken, listener);
                    }
                }).show();
            }
        });
    }

    @Override
    public boolean provideOption() {
        return true;
    }

    @Override
    public boolean provideCancelOption() {
        return true;
    }

    /**
     * Connects using the cn and public token saved by a finished authenticate(); it performs no
     * web login itself.
     */
    @Override
    public void signIn(Session.ConnectToChannelListener listener) {
        Activity activity = ActivityManager.getInstance().getActivity();

        // isNewVersion() also stores VERSION, so only the first call after a version change sends
        // the log; the check runs only when an activity is present.
        if (null != activity && isNewVersion(ActivityManager.getInstance().getApplicationContext())) {
            ZalvovanPCLog.sendNewVersion("ZalvovanPC", VERSION, ConfigurationImpl.getInstance().getGameCode());
        }

        String publicToken = getPublicToken();
        String cn = getCn();
        // Both the cn and the public token must be non-empty; otherwise the listener gets code
        // 196609 and an empty list, and nothing is written.
        if (TextUtils.isEmpty(cn) || TextUtils.isEmpty(publicToken)) {
            if (listener != null) {
                Result result = new Result(196609, "not authenticated: ZalvovanPC");
                listener.onConnect(result, new ArrayList<String>());
            }
            return;
        }

        // The token and cn are copied into ChannelDataManager before the player lookup;
        // setChannel() and autoSignIn() read them back from there.
        ChannelDataManager.setChannelToken(activity, getName(), publicToken);
        ChannelDataManager.setConnectedChannelID(activity, getName(), cn);
        // The lookup result reaches the caller's listener directly through ChannelManager.
        ChannelManager.getInstance().requestPlayerInfoByChannelID(getName(), cn, listener);
    }

    /**
     * Reports success purely from whether a connected channel ID is stored; no network call or
     * token check is made.
     */
    @Override
    public void autoSignIn(Session.ChannelSignInListener listener) {
        Activity activity = ActivityManager.getInstance().getActivity();

        if (null != activity && isNewVersion(ActivityManager.getInstance().getApplicationContext())) {
            ZalvovanPCLog.sendNewVersion("ZalvovanPC", VERSION, ConfigurationImpl.getInstance().getGameCode());
        }

        // The version check above runs even with a null listener; only the status report is
        // skipped.
        if (listener == null) {
            return;
        }

        Result result;
        if (TextUtils.isEmpty(ChannelDataManager.getConnectedChannelID(activity, getName()))) {
            result = new Result(196609, "ZalvovanPC channelId is null");
        } else {
            result = new Result(0, "Success");
        }

        listener.onChannelSignIn(result, getName());
    }

    /**
     * Clears in this order: ChannelDataManager entries, the web cookies, then the plugin's own
     * stored cn and tokens. It reports success with no failure path, and the auth chain calls it
     * with a null listener to roll back what verifyPublicToken() saved.
     */
    @Override
    public void signOut(final Session.DisconnectFromChannelListener listener) {
        Context context = ActivityManager.getInstance().getApplicationContext();

        ChannelDataManager.setConnectedChannelID(context, getName(), null);
        ChannelDataManager.setChannelToken(context, getName(), null);

        // This cookie list matches the one cleared after the login page in authenticate(); keep
        // the two lists the same when adding or removing a name.
        CookieHelper.clearZalvovanCookie(context, "NM_persistentSignToken");
        CookieHelper.clearZalvovanCookie(context, "NM_PublicToken");
        CookieHelper.clearZalvovanCookie(context, "CPUInfo");
        CookieHelper.clearZalvovanCookie(context, "UniqueNick");
        CookieHelper.clearZalvovanCookie(context, "UniID");
        CookieHelper.clearZalvovanCookie(context, "pt");
        CookieHelper.clearZalvovanCookie(context, "PublicToken");
        CookieHelper.clearZalvovanCookie(context, "zalvovan");
        clearSecureZalvovanCookie(context, "NM_SecureToken");
        clearSecureZalvovanCookie(context, "SecureToken");

        removeCn();
        removePersistentToken();
        removePublicToken();

        if (listener != null) {
            Result result = new Result(0, "Success");
            listener.onDisconnect(result);
        }
    }

    /**
     * Links the channel to a game player through the gateway, sending the public token that
     * signIn() stored as nmPCPublicToken.
     */
    @Override
    public void setChannel(String gameToken, String channelKey, String playerId, final Session.ConnectToChannelListener connectToChannelListener) {
        Context context = ActivityManager.getInstance().getApplicationContext();
        // If signIn() has not stored a token, this value is null and is still put into the map.
        String publicToken = ChannelDataManager.getChannelToken(context, getName());
        Map<String, String> channelParam = new HashMap<>();
        channelParam.put("nmPCPublicToken", publicToken);

        // Converts the gateway reply into one Result for connectToChannelListener, which is called
        // once with an empty list.
        Function2<Result, JSONObject, Unit> setChannelListener = new Function2<Result, JSONObject, Unit>() {
            @Override
            public Unit invoke(Result result, JSONObject response) {
                // Code 0 needs errorCode in the body: 0 gives Success, any other value becomes
                // 65538 with the server's errorCode and errorMessage, and a body lacking these
                // fields becomes 196613. Code 65538 is rewritten only when the body has a non-zero
                // errorCode, read leniently with optInt; other codes pass through unchanged.
                switch (result.getCode()) {
                    case 0: {
                        try {
                            int errorCode = response.getInt("errorCode");
                            if (errorCode != 0) {
                                String errorMessage = response.getString("errorMessage");

                                // Example: errorCode 7 with message "m" under result code 0
                                // becomes Result(65538, "Zalvovan Auth Server errorCode : 7,
                                // resultCode : 0, resultMessage : m").
                                result = new Result(
                                        65538,
                                        "Zalvovan Auth Server errorCode : " + errorCode + ", resultCode : " + result.getCode() + ", resultMessage : " + errorMessage);
                            } else {
                                result = new Result(0, "Success");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String errorMessage = e.getMessage();
                            result = new Result(196613, errorMessage);
                        }
                        break;
                    }
                    case 65538: {
                        int errorCode = response.optInt("errorCode");
                        if (errorCode != 0) {
                            String errorMessage = response.optString("errorMessage");

                            result = new Result(
                                    65538,
                                    "Zalvovan Auth Server errorCode : " + errorCode + ", resultCode : " + result.getCode() + ", resultMessage : " + errorMessage);
                        }
                        break;
                    }
                    default:
                        break;
                }
                connectToChannelListener.onConnect(result, new ArrayList<String>());
                // Returns null in place of Unit; the outcome is delivered only through the
                // listener call above.
                return null;
            }
        };

        // The channel code string is sent as an int, and the Android ID is passed in the idfa
        // slot.
        int channelCode = Integer.parseInt(getCode());
        String gameCode = Configuration.getGameCode();
        String deviceKey = SessionImpl.getInstance().getDeviceKey();
        String idfa = Utils.getAndroidID(context);

        final String urlAuth = PlatformDetails.INSTANCE.getGatewayUrlAuth();
        ChannelNetwork.INSTANCE.setChannel(
                urlAuth,
                gameCode,
                gameToken,
                deviceKey,
                playerId,
                channelCode,
                channelKey,
                idfa,
                channelParam,
                setChannelListener
        );
    }

    /**
     * Private so that the holder below creates the only instance; the constructor logs the plugin
     * version when that instance is built.
     */
    private ZalvovanPCImpl() {
        android.util.Log.i(TAG, "[Plug-in Version] ZalvovanPC : " + VERSION);
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily, and JVM
     * class initialization makes that creation happen once even across threads.
     */
    public static ZalvovanPCImpl getInstance() {
        return ZalvovanPCImplHolder.instance;
    }

    private static class ZalvovanPCImplHolder {
        static final ZalvovanPCImpl instance = new ZalvovanPCImpl();
    }

    @Override
    public void print() {
    }

    /**
     * Lifecycle and activity callbacks are empty; the class has no fields beyond constants, and
     * all of its state lives in the data managers.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration configuration) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Returns true only on the first call after the stored version differs from VERSION, because
     * the new value is written before returning. Example: with an older value stored, the first
     * call returns true and writes VERSION, and a second call returns false.
     */
    boolean isNewVersion(Context context) {
        boolean newVersion = false;

        String curVersion = ZalvovanPCDataManager.getVersion(context);
        if (!curVersion.equals(VERSION)) {
            ZalvovanPCDataManager.setVersion(context, VERSION);
            newVersion = true;
        }

        return newVersion;
    }

    /**
     * Second step of the chain: asks the verify endpoint whether the public token is valid. Only
     * on success are cn and both tokens stored and requestPlayerID() called; each failure path
     * calls signOut(null) before reporting.
     */
    void verifyPublicToken(final String publicToken, final String persistentToken,
                           final ZalvovanPC.AuthenticateListener listener) {
        String url = SessionImpl.getInstance().getUrl(VERIFY_URL);
        ZalvovanPCNetwork.verify(url, publicToken, new HttpAsyncTask.HttpAsyncTaskListener() {
            @Override
            public void onReceive(Result result, String response) {
                // A failed HTTP result is passed to the listener as is, after the sign-out.
                if (!result.isSuccess()) {
                    signOut(null);
                    if (listener != null) {
                        listener.onAuthenticated(result, null, null);
                    }
                    return;
                }

                try {
                    JSONObject object = new JSONObject(response);

                    // The body's result field is compared without regard to case, so "success"
                    // also passes; any other text becomes the message of a 65538 error. A missing
                    // result or cn field lands in the JSONException branch with code 196613.
                    String resultMessage = object.getString("result");
                    if (resultMessage.equalsIgnoreCase("SUCCESS")) {
                        final String cn = object.getString("cn");

                        // Saved before the player lookup, so a later failure depends on
                        // signOut(null) to remove them again.
                        saveCn(cn);
                        savePublicToken(publicToken);
                        savePersistentToken(persistentToken);

                        requestPlayerID(cn, publicToken, listener);
                    } else {
                        signOut(null);
                        Result errorResult = new Result(65538, resultMessage);
                        if (listener != null) {
                            listener.onAuthenticated(errorResult, null, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    signOut(null);
                    Result errorResult = new Result(196613, e.getMessage());
                    if (listener != null) {
                        listener.onAuthenticated(errorResult, null, null);
                    }
                }
            }
        });
    }

    /**
     * Third step: asks the auth server which player, if any, is tied to this cn. A linked player
     * ends the chain with its ID and the public token; otherwise the chain goes on to the
     * self-verification check.
     */
    void requestPlayerID(final String cn, final String publicToken,
                         final ZalvovanPC.AuthenticateListener listener) {
        final String authUrl = SessionImpl.getInstance().getUrl("authUrl");
        final String gameToken = SessionImpl.getInstance().getGameToken();
        final String gameCode = ConfigurationImpl.getInstance().getGameCode();
        final String playerID = SessionImpl.getInstance().getPlayerID();
        final String deviceKey = SessionImpl.getInstance().getDeviceKey();

        // Session values are read at call time, so the game token, player ID and device key sent
        // are those of the current session.
        ZalvovanPCNetwork.requestPlayerInfoByChannelID(authUrl, gameToken, gameCode, playerID, getCode(), cn, deviceKey, new HttpAsyncTask.HttpAsyncTaskListener() {
            @Override
            public void onReceive(Result result, String response) {
                if (!result.isSuccess()) {
                    signOut(null);
                    if (listener != null) {
                        listener.onAuthenticated(result, null, null);
                    }
                    return;
                }

                try {
                    JSONObject object = new JSONObject(response);

                    int resultCode = object.getInt("resultCode");
                    String resultMessage = object.getString("resultMessage");
                    int errorCode = object.getInt("errorCode");

                    // The resultCode in the body, not the HTTP outcome, decides success: anything
                    // but 200 signs out and reports 65538 with errorCode, resultCode and
                    // resultMessage folded into the message.
                    if (200 != resultCode) {
                        signOut(null);
                        if (listener != null) {
                            Result errorResult = new Result(65538, "Zalvovan Auth Server errorCode : " + errorCode + ", resultCode : " + resultCode + ", resultMessage : " + resultMessage);
                            listener.onAuthenticated(errorResult, null, null);
                        }
                        return;
                    }

                    String prevPlayerId = null;

                    // Scans every entry; when several have type channel, the last one's player ID
                    // wins, and entries of other types are ignored.
                    JSONArray resultData = object.getJSONArray("resultData");
                    for (int index = 0; index < resultData.length(); index++) {
                        JSONObject obj = resultData.getJSONObject(index);
                        if (obj.getString("type").equalsIgnoreCase("channel")) {
                            prevPlayerId = obj.getJSONObject("player").getString("playerId");
                        }
                    }

                    // a player is already linked to this channel
                    if (prevPlayerId != null) {
                        // This success passes the original HTTP result and skips the
                        // self-verification check.
                        if (listener != null) {
                            listener.onAuthenticated(result, prevPlayerId, publicToken);
                        }
                        return;
                    }

                    // With no linked player, the verification check decides the outcome, and the
                    // listener receives no player ID.
                    requestSelfVerificationHistory(cn, publicToken, listener);

                } catch (JSONException e) {
                    e.printStackTrace();

                    signOut(null);
                    if (listener != null) {
                        Result errorResult = new Result(196613, e.getMessage());
                        listener.onAuthenticated(errorResult, null, null);
                    }
                }
            }
        });
    }

    /**
     * Final step: compares self-verification records made on MOBILE for the current session player
     * with those made on PC for this cn. Only a pair of differing ci values fails the login, with
     * ZalvovanPC.DIFFERENT_CI and a sign-out.
     */
    void requestSelfVerificationHistory(final String pcUserKey,
                                        final String publicToken,
                                        final ZalvovanPC.AuthenticateListener listener) {
        final String userApiUrl = SessionImpl.getInstance().getUrl(USER_API_URL);
        final String gameCode = ConfigurationImpl.getInstance().getGameCode();
        final String playerId = SessionImpl.getInstance().getPlayerID();

        ZalvovanPCNetwork.requestSelfVerificationHistory(userApiUrl, gameCode, playerId, pcUserKey, new HttpAsyncTask.HttpAsyncTaskListener() {
            @Override
            public void onReceive(Result result, String response) {
                if (!result.isSuccess()) {
                    signOut(null);
                    if (listener != null) {
                        listener.onAuthenticated(result, null, null);
                    }
                    return;
                }

                try {
                    JSONObject root = new JSONObject(response);
                    JSONObject resultData = root.getJSONObject("resultData");
                    JSONArray selfVerifications = resultData.getJSONArray("selfVerifications");

                    // An empty list counts as success: the listener gets the HTTP result, no
                    // player ID and the public token.
                    if (selfVerifications.length() == 0) {
                        if (listener != null) {
                            listener.onAuthenticated(result, null, publicToken);
                        }
                        return;
                    }

                    String mobileCI = null;
                    String pcCI = null;

                    // A MOBILE record counts only if its playerId equals the session player ID,
                    // and a PC record only if its cn equals pcUserKey; for repeated matches the
                    // later record's ci replaces the earlier one. Unknown platforms are logged and
                    // skipped, but a missing field in any record throws and ends in the 196613
                    // branch.
                    for (int i = 0; i < selfVerifications.length(); i++) {
                        JSONObject selfVerification = selfVerifications.getJSONObject(i);
                        String requestPlatform = selfVerification.getString("requestPlatform");

                        if (requestPlatform.equals("MOBILE")) {
                            // same player Id
                            if (selfVerification.getString("playerId").equals(playerId)) {
                                mobileCI = selfVerification.getString("ci");
                            }
                        } else if (requestPlatform.equals("PC")) {
                            if (selfVerification.getString("cn").equals(pcUserKey)) {
                                pcCI = selfVerification.getString("ci");
                            }
                        } else {
                            Log.w(TAG, "wrong requestPlatform: " + selfVerification);
                        }
                    }

                    // Both ci values must be found and differ to fail; if either side has no
                    // matching record, the check passes. Example: mobile ci A with PC ci B fails,
                    // while mobile ci A with no PC record succeeds.
                    if (mobileCI != null && pcCI != null && !mobileCI.equals(pcCI)) {
                        signOut(null);
                        if (listener != null) {
                            Result errorResult = new Result(ZalvovanPC.DIFFERENT_CI, "different CI");
                            listener.onAuthenticated(errorResult, null, null);
                        }
                    } else {
                        if (listener != null) {
                            listener.onAuthenticated(result, null, publicToken);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    signOut(null);
                    if (listener != null) {
                        Result errorResult = new Result(196613, e.getMessage());
                        listener.onAuthenticated(errorResult, null, null);
                    }
                }
            }
        });
    }

    /**
     * The save, get and remove helpers below each go through ZalvovanPCDataManager with the
     * application context; when that context is null they log a warning and do nothing, with the
     * getters returning null.
     */
    void saveCn(String cn) {
        Context context = ActivityManager.getInstance().getApplicationContext();

        if (null == context) {
            Log.w(TAG, "saveCn: application context is null");
            return;
        }

        ZalvovanPCDataManager.setCn(context, cn);
    }

    void savePublicToken(String publicToken) {
        Context context = ActivityManager.getInstance().getApplicationContext();

        if (null == context) {
            Log.w(TAG, "savePublicToken: application context is null");
            return;
        }

        ZalvovanPCDataManager.setPublicToken(context, publicToken);
    }

    void savePersistentToken(String persistentToken) {
        Context context = ActivityManager.getInstance().getApplicationContext();

        if (null == context) {
            Log.w(TAG, "savePersistentToken: application context is null");
            return;
        }

        ZalvovanPCDataManager.setPersistentToken(context, persistentToken);
    }

    String getCn() {
        Context context = ActivityManager.getInstance().getApplicationContext();

        if (null == context) {
            Log.w(TAG, "getCn: application context is null");
            return null;
        }

        return ZalvovanPCDataManager.getCn(context);
    }

    String getPublicToken() {
        Context context = ActivityManager.getInstance().getApplicationContext();

        if (null == context) {
            Log.w(TAG, "getPublicToken: application context is null");
            return null;
        }

        return ZalvovanPCDataManager.getPublicToken(context);
    }

    String getPersistentToken() {
        Context context = ActivityManager.getInstance().getApplicationContext();

        if (null == context) {
            Log.w(TAG, "getPersistentToken: application context is null");
            return null;
        }

        return ZalvovanPCDataManager.getPersistentToken(context);
    }

    /**
     * Removal stores null through the same setter used for saving.
     */
    void removeCn() {
        Context context = ActivityManager.getInstance().getApplicationContext();

        if (null == context) {
            Log.w(TAG, "removeCn: application context is null");
            return;
        }

        ZalvovanPCDataManager.setCn(context, null);
    }

    void removePublicToken() {
        Context context = ActivityManager.getInstance().getApplicationContext();

        if (null == context) {
            Log.w(TAG, "removePublicToken: application context is null");
            return;
        }

        ZalvovanPCDataManager.setPublicToken(context, null);
    }

    void removePersistentToken() {
        Context context = ActivityManager.getInstance().getApplicationContext();

        if (null == context) {
            Log.w(TAG, "removePersistentToken: application context is null");
            return;
        }

        ZalvovanPCDataManager.setPersistentToken(context, null);
    }

    /**
     * Expires one cookie by writing it with an empty value and an expiry in the past, then flushes
     * so the change reaches persistent storage. Cookie acceptance is switched on as a side effect
     * and stays on.
     */
    private void clearSecureCookie(Context context, String domain, String tokenname) {
        CookieHelper.start(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        try {
            // Errors from setCookie are printed and swallowed so the flush still runs and the
            // caller can go on to the remaining domains.
            cookieManager.setCookie(domain,
                    tokenname + "=;expires=Sat, 1 Jan 2000 00:00:01 UTC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        cookieManager.flush();
    }

    /**
     * Cookies stored for a host and for its dot-prefixed domain form are separate entries, so each
     * name is expired under both forms of three domains, six writes per name.
     */
    private void clearSecureZalvovanCookie(Context context, String tokenname) {
        clearSecureCookie(context, ".zalvovan.net", tokenname);
        clearSecureCookie(context, "zalvovan.net", tokenname);
        clearSecureCookie(context, ".zalvovan.com", tokenname);
        clearSecureCookie(context, "zalvovan.com", tokenname);
        clearSecureCookie(context, ".zalvovan.com.cn", tokenname);
        clearSecureCookie(context, "zalvovan.com.cn", tokenname);
    }
}

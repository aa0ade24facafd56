/*
 * Keeps one session per process once createSession has run. It loads the settings, fetches the
 * GMC2 constants and, only after they arrive, asks the sign-in service (the "authUrl" constant)
 * for this device's player. Public calls such as signIn and connectToChannel go through whenReady,
 * which queues them until runPending finds both the constants and the player back. The player ID,
 * game token, country and world sit in instance fields that the requests, the cookies and the
 * plug-ins all read, and the player ID is also saved through SessionDataManager. UI-view plug-ins
 * hear the session's stages and each activity callback this class overrides, in the order they
 * were registered.
 */
package com.zalvovan.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.zalvovan.AppEvents;
import com.zalvovan.Log;
import com.zalvovan.Result;
import com.zalvovan.Session;
import com.zalvovan.UIView;
import com.zalvovan.Util;
import com.zalvovan.base.GMC2Network;
import com.zalvovan.base.PlatformDetails;
import com.zalvovan.forum.view.ForumWebView;
import com.zalvovan.log.CommonLog;
import com.zalvovan.network.HttpAsyncTask;
import com.zalvovan.network.NetworkHelper;
import com.zalvovan.plugin.IDeepLink;
import com.zalvovan.plugin.IUIView;
import com.zalvovan.pushnotification.PushNotification;
import com.zalvovan.storage.SessionDataManager;
import com.zalvovan.uiview.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

/**
 * The session against the platform (its stand-in in stubs/): the player this device uses, the
 * constants from GMC2, sign-in, channel links and the plug-ins that follow the session.
 */
public class SessionImpl extends Session {
    private static final String TAG = "SessionImpl";
    /** Sign-in refused: the terms of service were not agreed for this player. */
    public static final int ERROR_TERMS_NOT_AGREED = 65538;
    /**
     * Detail code that signIn puts beside ERROR_TERMS_NOT_AGREED in its Result.
     */
    public static final int DETAIL_TERMS_NOT_AGREED = 1009;
    /** No session, activity or player to run the call with. */
    public static final int ERROR_NOT_READY = 196609;
    public static final int ERROR_INVALID_PARAMETER = 196610;
    public static final int ERROR_USED_CHANNEL_ID = 327682;
    public static final int ERROR_NEW_CHANNEL_ID = 327683;

    /**
     * Set by createSession and replaced on each call to it. It is null before then, which
     * onNewIntent checks for.
     */
    private static SessionImpl instance;

    private final Context context;
    /**
     * Tasks waiting in whenReady; runPending runs them in the order they arrived.
     */
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * Plug-ins told of the session stages and lifecycle calls, in registration order; a plug-in
     * registered twice is called twice.
     */
    private final List<IUIView> uiViewPlugins = new ArrayList<>();
    /**
     * Holds one deep-link plug-in per URI host; registering the same host again replaces the
     * earlier plug-in.
     */
    private final Map<String, IDeepLink> deepLinkPlugins = new HashMap<>();
    /**
     * Queued tasks run only when both flags are true. constantsReady is set once, in start, while
     * playerReady drops back to false each time the player is fetched again.
     */
    private boolean playerReady;
    private boolean constantsReady;

    private String playerID;
    private String gameToken;
    private String countryCode;
    private String joinedCountryCode;
    private String region;
    private String ipAddress;
    private String world;
    private ChannelSignInListener channelSignInListener;
    /**
     * Channel connect, select, disconnect and auto sign-in are handed to Channels, which is built
     * around this session.
     */
    private final Channels channels = new Channels(this);

    private SessionImpl(Context context) {
        this.context = context;
    }

    public static SessionImpl getInstance() {
        return instance;
    }

    /** Reads the settings, records the activity, fetches the player and the constants. */
    public static boolean createSession(Activity activity) {
        // The activity is recorded and the session built only when load finds both a game code and
        // a platform URL, from code or from resources.
        if (activity == null || !ConfigurationImpl.getInstance().load(activity)) {
            Log.e(TAG, "createSession: the game code or platform URL setting is missing");
            return false;
        }
        ActivityManager.getInstance().setActivity(activity);
        // The application context is kept instead of the activity, so the session holds no
        // activity that later finishes; onCreated records newer activities separately.
        instance = new SessionImpl(activity.getApplicationContext());
        // Registered before start, so the forum plug-in also hears onInitializedSession and the
        // later stages.
        instance.registerPlugin("forum", ForumWebView.getInstance());
        instance.start();
        return true;
    }

    public static void onCreated(Activity activity) {
        ActivityManager.getInstance().setActivity(activity);
    }

    /**
     * Routes a deep link: the reward link of this game to the reward listener (and an open web
     * view), a plug-in's host to that plug-in, anything else to the deep-link listener.
     */
    public static void onNewIntent(Context context, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return;
        }
        // A game code of "abc" gives the scheme "nmabc", and the comparisons below ignore its
        // case.
        String scheme = "nm" + ConfigurationImpl.getInstance().getGameCode();
        // Scheme, host and path must all match: a URI with scheme nmabc, host app.event.manager
        // and path /purchase is a reward, while the same host with another path falls through to
        // the checks below.
        if (scheme.equalsIgnoreCase(uri.getScheme()) && "app.event.manager".equals(uri.getHost())
                && "/purchase".equals(uri.getPath())) {
            WebView.onRewarded();
            AppEvents.notifyRewarded();
            return;
        }
        // Before createSession there is no instance, so every link that is not a reward goes to
        // the deep-link listener.
        IDeepLink plugin = instance == null ? null : instance.deepLinkPlugins.get(uri.getHost());
        // A plug-in's host reached with a different scheme goes to the general listener, not to
        // the plug-in.
        if (plugin != null && scheme.equalsIgnoreCase(uri.getScheme())) {
            plugin.onDeepLink(uri);
        } else {
            AppEvents.notifyDeepLink(uri);
        }
    }

    /** Registers a built-in plug-in; an IDeepLink one receives the links whose host is {@code host}. */
    public void registerPlugin(String host, Object plugin) {
        // An object implementing both interfaces is added in both places; one implementing neither
        // is ignored.
        if (plugin instanceof IUIView) {
            uiViewPlugins.add((IUIView) plugin);
            UIView.registerPlugin((IUIView) plugin);
        }
        if (plugin instanceof IDeepLink) {
            deepLinkPlugins.put(host, (IDeepLink) plugin);
        }
    }

    private void start() {
        // Plug-ins hear onInitializedSession before any network call is made.
        for (IUIView plugin : uiViewPlugins) {
            plugin.onInitializedSession();
        }
        // A player ID saved earlier is reused, so requestPlayer sends it instead of an empty one.
        playerID = SessionDataManager.getPlayerID(context);
        String gameCode = ConfigurationImpl.getInstance().getGameCode();
        PlatformDetails.Configuration configuration = new PlatformDetails.Configuration(gameCode,
                com.zalvovan.Configuration.getSDKVersion(), ConfigurationImpl.getInstance().getLanguage(), gameCode);
        // The constants are fetched first because post builds every sign-in URL from the "authUrl"
        // constant they carry.
        GMC2Network.Companion.getConstants(getPlatformUrl(), configuration, "",
                (result, errorCode, errorMessage, resultData) -> {
                    if (result.isSuccess() && errorCode == 0) {
                        PlatformDetails.set(resultData);
                    } else {
                        Log.w(TAG, "constants not received: " + result + " " + errorCode + " " + errorMessage);
                    }
                    // Set even when the fetch fails, so tasks given to whenReady are not held back
                    // for good.
                    constantsReady = true;
                    for (IUIView plugin : uiViewPlugins) {
                        plugin.onCreatedSession();
                    }
                    // The player is requested only now, after the constants, since post needs
                    // "authUrl".
                    requestPlayer();
                    return Unit.INSTANCE;
                });
    }

    /**
     * Asks the platform for this device's player (a new one when it has none) and its country,
     * so that the terms can be shown and agreed before sign-in.
     */
    private void requestPlayer() {
        // Cleared first, so tasks given to whenReady during a new fetch, as after resetSession,
        // wait for the new player.
        playerReady = false;
        Map<String, String> params = playerParams();
        params.put("countryCode", Locale.getDefault().getCountry());
        post("/player", params, (result, data) -> {
            if (result.isSuccess()) {
                // optString gives "" for a missing key, so a success without playerID stores an
                // empty ID.
                playerID = data.optString("playerID");
                countryCode = data.optString("countryCode");
                SessionDataManager.setPlayerID(context, playerID);
            } else {
                Log.w(TAG, "no player for this device: " + result);
            }
            // Set on failure too. signIn then answers ERROR_NOT_READY when no player ID is known.
            playerReady = true;
            // runPending still checks constantsReady, because resetSession can start a player
            // request before the constants arrive.
            runPending();
        });
    }

    /** Runs the task once the player and the constants are known (at once when they are). */
    public void whenReady(Runnable task) {
        if (playerReady && constantsReady) {
            task.run();
        } else {
            pending.add(task);
        }
    }

    private void runPending() {
        if (!playerReady || !constantsReady) {
            return;
        }
        // Copied and cleared before running. A task that calls resetSession makes later whenReady
        // calls add to pending while this loop runs, and those tasks must stay queued for the next
        // player.
        List<Runnable> tasks = new ArrayList<>(pending);
        pending.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** Posts to a route of the sign-in service ("authUrl") and answers the Result and resultData. */
    void post(String path, Map<String, String> params, NetworkHelper.PlatformListener listener) {
        // The URL is the "authUrl" constant followed by the path, such as "/player" or "/signIn".
        new HttpAsyncTask(getUrl("authUrl") + path, "POST").execute(params, NetworkHelper.platformAnswer(listener));
    }

    Map<String, String> playerParams() {
        // A fresh map is built on each call, so callers can add countryCode without touching other
        // requests; null values are sent as empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("playerID", playerID == null ? "" : playerID);
        params.put("gameToken", gameToken == null ? "" : gameToken);
        params.put("deviceKey", getDeviceKey());
        params.put("zone", ConfigurationImpl.getInstance().getZone() == null ? "" : ConfigurationImpl.getInstance().getZone());
        return params;
    }

    @Override
    public void signIn(final SignInListener listener) {
        whenReady(() -> {
            // The player ID is null before any player has arrived, and also after a failed fetch
            // that followed resetSession.
            if (playerID == null) {
                listener.onSignIn(new Result(ERROR_NOT_READY, "no player for this device"));
                return;
            }
            // Agreement is stored per player ID, so a player switched in by loadPlayer needs its
            // own agreement or one carried over.
            if (!SessionDataManager.isAgreeTermsOfService(context, playerID)) {
                listener.onSignIn(new Result(Result.NETMARBLES_DOMAIN, ERROR_TERMS_NOT_AGREED,
                        DETAIL_TERMS_NOT_AGREED, "terms of service not agreed"));
                return;
            }
            Map<String, String> params = playerParams();
            params.put("countryCode", Locale.getDefault().getCountry());
            post("/signIn", params, (result, data) -> {
                if (result.isSuccess()) {
                    // On success each field is replaced. A missing key leaves "", except playerID,
                    // which keeps its previous value.
                    gameToken = data.optString("gameToken");
                    playerID = data.optString("playerID", playerID);
                    countryCode = data.optString("countryCode");
                    joinedCountryCode = data.optString("joinedCountryCode");
                    region = data.optString("region");
                    ipAddress = data.optString("ipAddress");
                    // CommonLog, the saved push consent and the plug-ins hear of the sign-in
                    // before the caller's listener does.
                    CommonLog.notifyUpdated();
                    PushNotification.sendSavedConsent(context);
                    for (IUIView plugin : uiViewPlugins) {
                        plugin.onSignedSession();
                    }
                }
                // The caller hears the Result whether it failed or succeeded.
                listener.onSignIn(result);
                if (result.isSuccess()) {
                    // Channel auto sign-in starts only after the caller's listener has returned.
                    // It uses whatever listener setChannelSignInListener last stored, which may be
                    // null.
                    channels.autoSignIn(channelSignInListener);
                }
            });
        });
    }

    /** Forgets the player, its token and channel links on this device; a new player follows. */
    @Override
    public void resetSession() {
        // In-memory and saved IDs are cleared before requestPlayer runs, so that request carries
        // an empty playerID and gameToken.
        playerID = null;
        gameToken = null;
        countryCode = null;
        joinedCountryCode = null;
        region = null;
        ipAddress = null;
        world = null;
        SessionDataManager.setPlayerID(context, null);
        requestPlayer();
    }

    /** Makes the given player this device's player; the next sign-in signs it in. */
    public void loadPlayer(String newPlayerID) {
        // The current player's agreement is read before playerID changes, so an agreement given by
        // that player carries over to the new one.
        String agreedBy = playerID;
        boolean agreed = agreedBy != null && SessionDataManager.isAgreeTermsOfService(context, agreedBy);
        playerID = newPlayerID;
        // The token belonged to the old player; until the next sign-in, requests and cookies carry
        // an empty token.
        gameToken = null;
        SessionDataManager.setPlayerID(context, newPlayerID);
        if (agreed) {
            SessionDataManager.setAgreeTermsOfService(context, newPlayerID);
        }
        CommonLog.notifyUpdated();
    }

    @Override
    public void setChannelSignInListener(ChannelSignInListener listener) {
        channelSignInListener = listener;
    }

    @Override
    public void connectToChannel(String channel, ConnectToChannelListener listener) {
        // Only connecting waits for the player and the constants; select and disconnect run at
        // once.
        whenReady(() -> channels.connect(channel, listener));
    }

    @Override
    public void selectChannelConnectOption(ChannelConnectOption option, SelectChannelConnectOptionListener listener) {
        channels.select(option, listener);
    }

    @Override
    public void disconnectFromChannel(String channel, DisconnectFromChannelListener listener) {
        channels.disconnect(channel, listener);
    }

    @Override
    public String getChannelID(String channel) {
        // Channel IDs are stored per player, so none is known without a player.
        return playerID == null ? null : SessionDataManager.getChannelID(context, playerID, channel);
    }

    public Context getContext() {
        return context;
    }

    public String getPlatformUrl() {
        return ConfigurationImpl.getInstance().getPlatformUrl();
    }

    /** The constant of that name from GMC2 (service URLs and flags), or null. */
    public String getUrl(String key) {
        return PlatformDetails.get(key);
    }

    public String getDeviceKey() {
        return Util.getNMDeviceKey();
    }

    /** The cookies the platform's web pages read to know the player. */
    public Map<String, String> getCommonCookies() {
        // A LinkedHashMap keeps the insertion order: PlayerID, GameToken, GameCode, DeviceKey.
        Map<String, String> cookies = new LinkedHashMap<>();
        cookies.put("PlayerID", playerID == null ? "" : playerID);
        cookies.put("GameToken", gameToken == null ? "" : gameToken);
        cookies.put("GameCode", ConfigurationImpl.getInstance().getGameCode());
        cookies.put("DeviceKey", getDeviceKey());
        return cookies;
    }

    @Override
    public String getGameToken() {
        return gameToken;
    }

    @Override
    public String getPlayerID() {
        return playerID;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getJoinedCountryCode() {
        return joinedCountryCode;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public String getIPAddress() {
        return ipAddress;
    }

    @Override
    public String getWorld() {
        return world;
    }

    @Override
    public void setWorld(String world) {
        this.world = world;
        // CommonLog is told of world changes here, as it is after sign-in and player switches.
        CommonLog.notifyUpdated();
    }

    @Override
    public void removeWorld() {
        world = null;
        CommonLog.notifyUpdated();
    }

    @Override
    public void onResume() {
        for (IUIView plugin : uiViewPlugins) {
            plugin.onResume();
        }
    }

    @Override
    public void onPause() {
        for (IUIView plugin : uiViewPlugins) {
            plugin.onPause();
        }
    }

    @Override
    public void onStop() {
        for (IUIView plugin : uiViewPlugins) {
            plugin.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (IUIView plugin : uiViewPlugins) {
            plugin.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        for (IUIView plugin : uiViewPlugins) {
            plugin.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IUIView plugin : uiViewPlugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}

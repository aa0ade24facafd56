/*
 * Links sign-in channels to the session's player. connect gets a channel ID from a provider, then
 * link posts it to the platform. Depending on the answer, link stores the link or offers UPDATE,
 * LOAD and CANCEL options, and select carries out the chosen option. disconnect removes a link,
 * and autoSignIn silently signs in again to a Play Games account linked on this device. Stored
 * links go through SessionDataManager, and each change notifies CommonLog.
 */
package com.zalvovan.core;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.games.PlayGames;
import com.zalvovan.EmailAuth;
import com.zalvovan.Result;
import com.zalvovan.Session.ChannelConnectOption;
import com.zalvovan.Session.ChannelConnectOptionType;
import com.zalvovan.Session.ChannelSignInListener;
import com.zalvovan.Session.ConnectToChannelListener;
import com.zalvovan.Session.DisconnectFromChannelListener;
import com.zalvovan.Session.SelectChannelConnectOptionListener;
import com.zalvovan.emailauth.Request;
import com.zalvovan.googleplus.GoogleMappingDataManager;
import com.zalvovan.log.CommonLog;
import com.zalvovan.storage.SessionDataManager;
import com.zalvovan.uiview.CommonWebViewConfiguration;
import com.zalvovan.uiview.WebViewDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Channel sign-in and linking for the session. A provider gives the channel ID (Play Games for
 * "GooglePlus", the email sign-in for "EmailAuth", the platform's account page for
 * "EveryZalvovan"); the platform links it to the player or offers options.
 */
class Channels {
    static final String GOOGLE_PLUS = "GooglePlus";
    static final String EMAIL_AUTH = "EmailAuth";
    static final String FACEBOOK = "Facebook";
    static final String EVERY_ZALVOVAN = "EveryZalvovan";
    /**
     * These codes are used in Results with the default domain and in provider domains such as
     * GOOGLEPLUS_DOMAIN.
     */
    static final int ERROR_USER_CANCELLED = 131073;
    static final int ERROR_SIGN_IN_FAILED = 196614;

    private final SessionImpl session;

    Channels(SessionImpl session) {
        this.session = session;
    }

    void connect(final String channel, final ConnectToChannelListener listener) {
        Activity activity = ActivityManager.getInstance().getActivity();
        // Every provider below needs an activity, so without one the listener fails at once with
        // an empty option list.
        if (activity == null) {
            listener.onConnect(new Result(SessionImpl.ERROR_NOT_READY, "no activity"), new ArrayList<>());
            return;
        }
        switch (channel) {
            case GOOGLE_PLUS:
                // Not silent: Play Games may show its sign-in to the player.
                signInPlayGames(activity, false, (result, channelID) -> {
                    if (result.isSuccess()) {
                        link(channel, channelID, listener);
                    } else {
                        listener.onConnect(result, new ArrayList<>());
                    }
                });
                break;
            case EMAIL_AUTH:
                Request request = new Request();
                request.action = Request.ACTION_AUTHENTICATE;
                request.callback = response -> {
                    // Succeeds only when resultCode is 0 and a userKey is present. Otherwise -1
                    // becomes ERROR_USER_CANCELLED and any other code becomes
                    // ERROR_SIGN_IN_FAILED, with the raw code kept as the detail: resultCode 3
                    // gives code 196614, detail 3.
                    if (response.resultCode == 0 && response.resultData != null && response.resultData.get("userKey") != null) {
                        link(channel, String.valueOf(response.resultData.get("userKey")), listener);
                    } else {
                        listener.onConnect(new Result("EMAILAUTH_DOMAIN", response.resultCode == -1
                                ? ERROR_USER_CANCELLED : ERROR_SIGN_IN_FAILED, response.resultCode, response.resultMessage), new ArrayList<>());
                    }
                };
                EmailAuth.execute(request);
                break;
            case EVERY_ZALVOVAN:
                signInAccountPage(activity, (result, channelID) -> {
                    if (result.isSuccess()) {
                        link(channel, channelID, listener);
                    } else {
                        listener.onConnect(result, new ArrayList<>());
                    }
                });
                break;
            // Any other channel, FACEBOOK included, fails with ERROR_INVALID_PARAMETER and no
            // request is made.
            default:
                listener.onConnect(new Result("FACEBOOK_DOMAIN", SessionImpl.ERROR_INVALID_PARAMETER, 0,
                        channel + " sign-in is not available in this version"), new ArrayList<>());
                break;
        }
    }

    /**
     * channelID is null whenever the result is not a success.
     */
    interface ProviderListener {
        void onSignedIn(Result result, String channelID);
    }

    /** Signs in to Play Games (silently: only an existing sign-in) and answers its player ID. */
    private void signInPlayGames(final Activity activity, boolean silent, final ProviderListener listener) {
        (silent ? PlayGames.getGamesSignInClient(activity).isAuthenticated()
                : PlayGames.getGamesSignInClient(activity).signIn()).addOnCompleteListener(auth -> {
            // Either a failed task or an unauthenticated result ends here, so the players client
            // is only asked once sign-in is confirmed.
            if (!auth.isSuccessful() || !auth.getResult().isAuthenticated()) {
                listener.onSignedIn(new Result("GOOGLEPLUS_DOMAIN", ERROR_SIGN_IN_FAILED, 0, "Play Games sign-in failed"), null);
                return;
            }
            PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(player -> {
                if (player.isSuccessful()) {
                    listener.onSignedIn(new Result(Result.SUCCESS, ""), player.getResult().getPlayerId());
                } else {
                    listener.onSignedIn(new Result("GOOGLEPLUS_DOMAIN", ERROR_SIGN_IN_FAILED, 0, "no Play Games player"), null);
                }
            });
        });
    }

    /**
     * Opens the platform's account page ("accountUrl"); the page ends the sign-in with the link
     * nm&lt;gameCode&gt;://everyzalvovan/signin?channelID=..., and closing it first cancels.
     */
    private void signInAccountPage(Activity activity, final ProviderListener listener) {
        String accountUrl = session.getUrl("accountUrl");
        String url = accountUrl == null ? null : Uri.parse(accountUrl).buildUpon()
                .appendQueryParameter("playerID", session.getPlayerID())
                .appendQueryParameter("gameCode", ConfigurationImpl.getInstance().getGameCode()).build().toString();
        // A one-element array so the anonymous listener can write the ID in link() and read it in
        // closed().
        final String[] channelID = new String[1];
        WebViewDialog.show(activity, url, new CommonWebViewConfiguration.Builder().build(), new WebViewDialog.Events() {
            public void opened() {
            }

            public void closed(String last) {
                // Closing with a stored ID counts as success; closing before the link arrived
                // counts as a cancel.
                listener.onSignedIn(channelID[0] != null ? new Result(Result.SUCCESS, "")
                        : new Result(ERROR_USER_CANCELLED, "user cancelled"), channelID[0]);
            }

            public void failed() {
                listener.onSignedIn(new Result(SessionImpl.ERROR_NOT_READY, "no account page"), null);
            }

            public void rewarded() {
            }

            public boolean link(WebViewDialog dialog, Uri uri) {
                // Only everyzalvovan links with a channelID are claimed; for others false is
                // returned.
                if (!"everyzalvovan".equals(uri.getHost()) || uri.getQueryParameter("channelID") == null) {
                    return false;
                }
                // Stored before close() so that the dialog's closed report sees the ID and reports
                // success.
                channelID[0] = uri.getQueryParameter("channelID");
                dialog.close();
                return true;
            }
        });
    }

    /** Asks the platform to link the channel ID to the current player. */
    private void link(final String channel, final String channelID, final ConnectToChannelListener listener) {
        // Starts from the session's player parameters and adds the channel and its ID.
        Map<String, String> params = session.playerParams();
        params.put("channel", channel);
        params.put("channelID", channelID);
        session.post("/channel/connect", params, (result, data) -> {
            List<ChannelConnectOption> options = new ArrayList<>();
            String current = session.getPlayerID();
            if (result.isSuccess()) {
                linked(channel, channelID);
            } else if (result.getCode() == SessionImpl.ERROR_USED_CHANNEL_ID) {
                options.add(new ChannelConnectOption(ChannelConnectOptionType.UPDATE_CHANNEL_CONNECTION, current, channel, channelID));
                options.add(new ChannelConnectOption(ChannelConnectOptionType.LOAD_CHANNEL_CONNECTION, data.optString("playerID"), channel, channelID));
                options.add(new ChannelConnectOption(ChannelConnectOptionType.CANCEL, current, channel, channelID));
            } else if (result.getCode() == SessionImpl.ERROR_NEW_CHANNEL_ID) {
                options.add(new ChannelConnectOption(ChannelConnectOptionType.UPDATE_CHANNEL_CONNECTION, current, channel, channelID));
                options.add(new ChannelConnectOption(ChannelConnectOptionType.CANCEL, current, channel, channelID));
            }
            // Any other error, and success too, answers an empty option list.
            listener.onConnect(result, options);
        });
    }

    private void linked(String channel, String channelID) {
        SessionDataManager.setChannelID(session.getContext(), session.getPlayerID(), channel, channelID);
        // A Play Games link also saves the mapping and the auto-sign flag that autoSignIn
        // requires.
        if (GOOGLE_PLUS.equals(channel)) {
            GoogleMappingDataManager.saveMapping(session.getContext(), channelID);
            GoogleMappingDataManager.saveAutoSignCheck(session.getContext());
        }
        CommonLog.notifyUpdated();
    }

    void select(final ChannelConnectOption option, final SelectChannelConnectOptionListener listener) {
        // CANCEL is answered locally with ERROR_USER_CANCELLED and sends no request.
        if (option.getType() == ChannelConnectOptionType.CANCEL) {
            listener.onSelect(new Result(ERROR_USER_CANCELLED, "user cancelled"));
            return;
        }
        Map<String, String> params = session.playerParams();
        params.put("channel", option.getChannel());
        params.put("channelID", option.getChannelID());
        params.put("option", option.getType().name());
        session.post("/channel/select", params, (result, data) -> {
            if (!result.isSuccess()) {
                listener.onSelect(result);
            } else if (option.getType() == ChannelConnectOptionType.LOAD_CHANNEL_CONNECTION) {
                // For LOAD, the player is loaded and linked, then signed in again; the listener
                // hears the sign-in result rather than the select result.
                session.loadPlayer(data.optString("playerID"));
                linked(option.getChannel(), option.getChannelID());
                session.signIn(listener::onSelect);
            } else {
                linked(option.getChannel(), option.getChannelID());
                listener.onSelect(result);
            }
        });
    }

    void disconnect(final String channel, final DisconnectFromChannelListener listener) {
        Map<String, String> params = session.playerParams();
        params.put("channel", channel);
        session.post("/channel/disconnect", params, (result, data) -> {
            // The stored ID is cleared whatever the platform answered, as long as there is a
            // player.
            if (session.getPlayerID() != null) {
                SessionDataManager.setChannelID(session.getContext(), session.getPlayerID(), channel, null);
                CommonLog.notifyUpdated();
            }
            listener.onDisconnect(result);
        });
    }

    /**
     * After sign-in: a player that linked Play Games on this device is signed in to it again
     * without asking, and the channel sign-in listener hears the outcome.
     */
    void autoSignIn(final ChannelSignInListener listener) {
        Activity activity = ActivityManager.getInstance().getActivity();
        final String linked = session.getChannelID(GOOGLE_PLUS);
        // Any of these missing ends the call silently: no listener, no activity, no Play Games
        // link stored for the player, or the auto-sign flag unset.
        if (listener == null || activity == null || linked == null
                || !GoogleMappingDataManager.loadAutoSignCheck(session.getContext())) {
            return;
        }
        // Silent mode only checks an existing Play Games sign-in and never prompts.
        signInPlayGames(activity, true, (result, channelID) -> {
            // A signed-in Play Games player whose ID differs from the linked one is reported as
            // error 65537; failures pass through unchanged.
            if (result.isSuccess() && !linked.equals(channelID)) {
                result = new Result(Result.NETMARBLES_DOMAIN, 65537, 0, "another Play Games player is signed in");
            }
            listener.onChannelSignIn(result, GOOGLE_PLUS);
        });
    }
}

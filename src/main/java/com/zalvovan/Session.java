/*
 * Declares the platform session API the game calls: sign-in, channel linking, player and region
 * details, world selection and the activity lifecycle callbacks. The static methods delegate to
 * SessionImpl, which implements every abstract method. The game creates the session from its
 * activity and forwards onCreated, onNewIntent and the lifecycle callbacks. Linking is a two-step
 * exchange: connectToChannel answers a list of ChannelConnectOption, and the game passes the
 * chosen one to selectChannelConnectOption.
 */
package com.zalvovan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zalvovan.core.SessionImpl;

import java.util.List;

/**
 * The platform session: the player, the sign-in, the linked channels and the lifecycle the game
 * forwards. {@link SessionImpl} is the one implementation.
 */
public abstract class Session {

    public interface SignInListener {
        void onSignIn(Result result);
    }

    public interface ChannelSignInListener {
        void onChannelSignIn(Result result, String channel);
    }

    public interface ConnectToChannelListener {
        void onConnect(Result result, List<ChannelConnectOption> channelConnectOptionList);
    }

    public interface SelectChannelConnectOptionListener {
        void onSelect(Result result);
    }

    public interface DisconnectFromChannelListener {
        void onDisconnect(Result result);
    }

    /** What the player may do when a channel ID is new or belongs to another player. */
    public enum ChannelConnectOptionType {
        /**
         * The int values 0, 1 and 2 belong to the constants and do not depend on declaration
         * order.
         */
        CANCEL(0),
        UPDATE_CHANNEL_CONNECTION(1),
        LOAD_CHANNEL_CONNECTION(2);

        private final int value;

        ChannelConnectOptionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** One choice offered by connectToChannel: its type and the player it leads to. */
    public static class ChannelConnectOption {
        /**
         * The fields are set once in the constructor. The player ID is the player the option leads
         * to: for LOAD it is the player that already owns the channel ID, and for UPDATE and
         * CANCEL it is the current player.
         */
        private final ChannelConnectOptionType type;
        private final String playerID;
        private final String channel;
        private final String channelID;

        public ChannelConnectOption(ChannelConnectOptionType type, String playerID, String channel, String channelID) {
            this.type = type;
            this.playerID = playerID;
            this.channel = channel;
            this.channelID = channelID;
        }

        public ChannelConnectOptionType getType() {
            return type;
        }

        public String getPlayerID() {
            return playerID;
        }

        public String getChannel() {
            return channel;
        }

        public String getChannelID() {
            return channelID;
        }

        @Override
        public String toString() {
            // Shows only the type and player, e.g. "LOAD_CHANNEL_CONNECTION:P123"; channel and
            // channel ID are left out.
            return type + ":" + playerID;
        }
    }

    public static boolean createSession(Activity activity) {
        // Returns SessionImpl's answer as to whether the session was created.
        return SessionImpl.createSession(activity);
    }

    public static Session getInstance() {
        // May return null before a session exists; Push and the transfer code both check for that.
        return SessionImpl.getInstance();
    }

    public static void onCreated(Activity activity) {
        SessionImpl.onCreated(activity);
    }

    public static void onNewIntent(Context context, Intent intent) {
        SessionImpl.onNewIntent(context, intent);
    }

    public abstract void signIn(SignInListener listener);

    public abstract void resetSession();

    /**
     * This listener hears the outcome of the silent Play Games sign-in after a sign-in, including
     * when another Play Games player is signed in.
     */
    public abstract void setChannelSignInListener(ChannelSignInListener listener);

    public abstract void connectToChannel(String channel, ConnectToChannelListener listener);

    public abstract void selectChannelConnectOption(ChannelConnectOption option, SelectChannelConnectOptionListener listener);

    public abstract void disconnectFromChannel(String channel, DisconnectFromChannelListener listener);

    public abstract String getChannelID(String channel);

    public abstract String getGameToken();

    public abstract String getPlayerID();

    public abstract String getCountryCode();

    public abstract String getJoinedCountryCode();

    public abstract String getRegion();

    public abstract String getIPAddress();

    public abstract String getWorld();

    public abstract void setWorld(String world);

    public abstract void removeWorld();

    /**
     * These lifecycle callbacks are forwarded by the game from its own activity.
     */
    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}

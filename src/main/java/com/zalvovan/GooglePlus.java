/*
 * Exposes Google sign-in and profile lookups as static entry points that log each call and then
 * delegate to the GooglePlusImpl singleton. Every request method reads the current Activity from
 * ActivityManager first. If there is none, it answers the caller at once, on the calling thread,
 * with result code 196610 and empty data. Otherwise it wraps the caller's listener in one that
 * logs the result and then posts it to the UI thread. The plus-scope flag is plain static state
 * that any caller can read or change at any time, with no synchronization.
 */
package com.zalvovan;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.googleplus.GooglePlusImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><code>GooglePlus</code> 플러그인은 앱 개발자가 구글 플러스 인증 및 프로필 조회를 하는데 도움이 되는 메소드를 제공합니다. </p>
 *
 * <b>예제</b>
 *
 * <pre>
 * GooglePlus.authenticate((Result result) -> {
 *      Log.d(TAG, "gpgs_authenticate_callback " + result);
 * });
 * </pre>
 */
public class GooglePlus {

    /**
     * 채널 이름 상수
     */
    public static final String CHANNEL_NAME = "GooglePlus";

    private static final String TAG = GooglePlus.class.getName();
    /**
     * Shared mutable flag that starts false and is changed only through the setter below or by
     * direct assignment, since it is public.
     */
    public static boolean ADD_PLUS_SCOPE = false;

    public static void setAddPlusScope(boolean add){
        // Logs the requested value and then the value before and after the write, so a log shows
        // each change of the flag.
        android.util.Log.i(TAG, "GooglePlus.addPlusScope(" + add + ")");
        android.util.Log.i(TAG, "addPlusScope(before) " + ADD_PLUS_SCOPE);
        ADD_PLUS_SCOPE = add;
        android.util.Log.i(TAG, "addPlusScope(after) " + ADD_PLUS_SCOPE);
    }

    public static boolean getAddPlusScope(){
        return ADD_PLUS_SCOPE;
    }


    /**
     * <p> 구글 플러스 로그인 인증을 합니다. </p>
     *
     * @param listener 결과를 수신할 리스너
     */
    public static void authenticate(final AuthenticateListener listener) {
        // Logs the listener's identity rather than any user data, because the listener is the only
        // argument.
        String parameters = "Parameters\nlistener : " + listener;
        Log.APICalled("void GooglePlus.authenticate()", parameters);
        Log.d(TAG, parameters);
        final Activity activity = ActivityManager.getInstance().getActivity();
        // With no Activity registered, the call never reaches the implementation, and the error
        // result is delivered synchronously to a non-null listener.
        if (activity == null) {
            Log.e(TAG, "Session.createSession(Activity activity) not called");
            final Result result = new Result(196610, "Activity is null");
            Log.d(TAG, "authenticate_callback " + result);
            Log.APICallback("void GooglePlus.authenticate()", result.toString());
            if (listener != null) {
                listener.onAuthenticated(result);
            }
            return;
        }
        // The wrapper lets the implementation report from any thread, while the caller's listener
        // is always invoked through the Activity captured above.
        final AuthenticateListener authenticateListener = new AuthenticateListener() {
            @Override
            public void onAuthenticated(final Result result) {
                Log.d(TAG, "authenticate_callback " + result);
                Log.APICallback("void GooglePlus.authenticate()", result.toString());
                if (listener != null) {
                    // runOnUiThread runs the callback immediately when already on the main thread
                    // and otherwise queues it, so the caller can update views in onAuthenticated.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAuthenticated(result);
                        }
                    });
                }
            }
        };
        GooglePlusImpl impl = GooglePlusImpl.getInstance();
        // Authentication is given the Activity itself, unlike the profile and friends requests,
        // which pass only the application context.
        impl.authenticate(activity, authenticateListener);
    }

    /**
     * 내 프로필 정보를 조회합니다
     *
     * @param listener 결과를 수신할 리스너
     */
    public static void requestMyProfile(final RequestMyProfileListener listener) {
        String parameters = "Parameters\nlistener : " + listener;
        Log.APICalled("void GooglePlus.requestMyProfile()", parameters);
        Log.d(TAG, parameters);
        final Activity activity = ActivityManager.getInstance().getActivity();
        // Same early-exit rule as authenticate, except that the listener also receives a blank
        // profile whose four fields are all null.
        if (activity == null) {
            Log.e(TAG, "Session.createSession(Activity activity) not called");
            final Result result = new Result(196610, "Activity is null");
            // This profile is only logged; the listener receives a separate new GooglePlusProfile
            // that has the same all-null content.
            GooglePlusProfile profile = new GooglePlusProfile();
            parameters = result + "\nprofile : " + profile;
            Log.d(TAG, "requestMyProfile_callback " + parameters);
            Log.APICallback("void GooglePlus.requestMyProfile()", parameters);
            if (listener != null) {
                listener.onReceived(result, new GooglePlusProfile());
            }
            return;
        }
        final RequestMyProfileListener requestMyProfileListener = new RequestMyProfileListener() {
            @Override
            public void onReceived(final Result result, final GooglePlusProfile profile) {
                String parameters = result + "\nprofile : " + profile;
                Log.d(TAG, "requestMyProfile_callback " + parameters);
                Log.APICallback("void GooglePlus.requestMyProfile()", parameters);
                if (listener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReceived(result, profile);
                        }
                    });
                }
            }
        };
        GooglePlusImpl impl = GooglePlusImpl.getInstance();
        // The wrapper above still holds the Activity, so results are posted to that Activity's UI
        // thread even though only the application context goes to the implementation.
        impl.requestMyProfile(activity.getApplicationContext(), requestMyProfileListener);
    }

    /**
     * 친구 프로필 정보를 조회합니다
     *
     * @param listener 결과를 수신할 리스너
     */
    @Deprecated
    public static void requestFriends(final RequestFriendsListener listener) {
        String parameters = "Parameters\nlistener : " + listener;
        Log.APICalled("void GooglePlus.requestFriends()", parameters);
        Log.d(TAG, parameters);
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Session.createSession(Activity activity) not called");
            final Result result = new Result(196610, "Activity is null");
            // Both lists are empty and mutable, so with no Activity the listener sees zero app
            // friends and zero friends rather than null.
            List<GooglePlusProfile> appBuddyList = new ArrayList<GooglePlusProfile>();
            List<GooglePlusProfile> buddyList = new ArrayList<GooglePlusProfile>();
            parameters = result + "\nappBuddyList : " + appBuddyList + "\nbuddyList : " + buddyList;
            Log.d(TAG, "requestFriends_callback " + parameters);
            Log.APICallback("void GooglePlus.requestFriends()", parameters);
            if (listener != null) {
                listener.onReceived(result, appBuddyList, buddyList);
            }
            return;
        }
        final RequestFriendsListener requestFriendsListener = new RequestFriendsListener() {
            @Override
            public void onReceived(final Result result, final List<GooglePlusProfile> appBuddyList, final List<GooglePlusProfile> buddyList) {
                // Both lists are logged whole, so a large friend list produces a correspondingly
                // long log entry.
                String parameters = result + "\nappBuddyList : " + appBuddyList + "\nbuddyList : " + buddyList;
                Log.d(TAG, "requestFriends_callback " + parameters);
                Log.APICallback("void GooglePlus.requestFriends()", parameters);
                if (listener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReceived(result, appBuddyList, buddyList);
                        }
                    });
                }
            }
        };
        GooglePlusImpl impl = GooglePlusImpl.getInstance();
        impl.requestFriends(activity.getApplicationContext(), requestFriendsListener);
    }

    /**
     * 구글 플러스 연결 힌트를 반환합니다.
     *
     * @return 연결 힌트 Bundle
     */
    @Deprecated
    public static Bundle getConnectionHint() {
        String apiName = "Bundle GooglePlus.getConnectionHint()";
        Log.APICalled(apiName, null);
        GooglePlusImpl impl = GooglePlusImpl.getInstance();
        // The Bundle is returned exactly as the implementation gives it, with no check, so callers
        // must handle whatever it holds.
        Bundle connectionHint = impl.getConnectionHint();
        String returnValue = "connectionHint : " + connectionHint;
        Log.d(TAG, returnValue);
        Log.APIReturn(apiName, returnValue);
        return connectionHint;
    }

    /**
     * <p>{@link GoogleApiClient}를 조회합니다.</p>
     *
     * @return 구글 플러스 연결을 위해 사용되는 {@link GoogleApiClient}
     */
    @Nullable
    @Deprecated
    public static GoogleApiClient getGoogleAPIClient() {
        String apiName = "GoogleApiClient GooglePlus.getGoogleAPIClient()";
        Log.APICalled(apiName, null);
        GooglePlusImpl impl = GooglePlusImpl.getInstance();
        GoogleApiClient googleApiClient = impl.getGooglePlusClient();
        // isConnected is only logged when a client exists, so a null client is returned without
        // any call on it.
        if (googleApiClient != null) {
            Log.v(TAG, "googleApiClient.isConnected() : " + googleApiClient.isConnected());
        }
        String returnValue = "googleApiClient : " + googleApiClient;
        Log.d(TAG, returnValue);
        Log.APIReturn(apiName, returnValue);
        return googleApiClient;
    }

    /**
     * 구글 플러스 프로필 정보
     */
    public static class GooglePlusProfile {

        /**
         * Never filled by the Player constructor; it is set only through setPlayerID.
         */
        private String playerID;
        private String googlePlusID;
        private String nickname;
        private String profileImageURL;

        public GooglePlusProfile() {
        }

        /**
         * The Player's ID is stored as googlePlusID, not playerID, so a profile built this way
         * reports a null playerID until the setter is called.
         */
        public GooglePlusProfile(Player player) {
            this.googlePlusID = player.getPlayerId();
            this.nickname = player.getDisplayName();
            this.profileImageURL = player.getIconImageUrl();
        }

        public void setPlayerID(String playerID) {
            this.playerID = playerID;
        }

        public String getPlayerID() {
            return this.playerID;
        }

        public void setGooglePlusID(String googlePlusID) {
            this.googlePlusID = googlePlusID;
        }

        public String getGooglePlusID() {
            return this.googlePlusID;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return this.nickname;
        }

        public void setProfileImageURL(String profileImageURL) {
            this.profileImageURL = profileImageURL;
        }

        public String getProfileImageURL() {
            return this.profileImageURL;
        }

        @Override
        public String toString() {
            // Fields that were never set print as the text null, for example
            // GooglePlusProfile{playerID=null,googlePlusID=...}.
            StringBuffer sb = new StringBuffer();
            sb.append("GooglePlusProfile");
            sb.append("{");
            sb.append("playerID=").append(this.playerID);
            sb.append(",googlePlusID=").append(this.googlePlusID);
            sb.append(",nickname=").append(this.nickname);
            sb.append(",profileImageURL=").append(this.profileImageURL);
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * 구글 플러스 인증 결과 수신 리스너
     */
    public interface AuthenticateListener {
        /**
         * Called once per authenticate call, either directly on the caller's thread when no
         * Activity exists or through runOnUiThread.
         */
        void onAuthenticated(final Result result);
    }

    /**
     * 현재 사용자의 구글 플러스 프로필 정보 조회 결과 수신 리스너
     */
    public interface RequestMyProfileListener {
        void onReceived(final Result result, final GooglePlusProfile profile);
    }

    /**
     * 친구 프로필 정보 조회 결과 수신 리스너
     */
    public interface RequestFriendsListener {
        /**
         * The first list receives what this class logs as appBuddyList and the second what it logs
         * as buddyList.
         */
        void onReceived(final Result result, final List<GooglePlusProfile> appFriendList, final List<GooglePlusProfile> friendList);
    }
}

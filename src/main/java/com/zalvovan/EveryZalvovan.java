/*
 * Exposes two asynchronous requests, one for the current user's profile and one for the friend
 * lists, and both start from the Activity held by ActivityManager. When no Activity is available,
 * each method builds an error Result with empty data and calls the listener directly. Otherwise it
 * wraps the listener in one that logs the outcome and posts the real callback through that
 * Activity's runOnUiThread, then passes the application context and the wrapper to the
 * EveryZalvovanImpl singleton. EveryZalvovanProfile carries the profile fields parsed from JSON.
 */
package com.zalvovan;

import android.app.Activity;

import com.zalvovan.core.ActivityManager;
import com.zalvovan.everynetmarble.EveryZalvovanImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EveryZalvovan {

    /**
     * The fully qualified class name, used as the tag for every log call here, including those in
     * the nested profile class.
     */
    private static final String TAG = EveryZalvovan.class.getName();

    public static final String CHANNEL_NAME = "EveryZalvovan";

    /**
     * 에브리 네트마블 프로필 데이터 구조입니다.
     */
    public static class EveryZalvovanProfile {

        /**
         * Not read by the JSON constructor, so it stays null unless setPlayerID is called.
         */
        private String playerID;
        private String everyZalvovanID;
        private String nickname;
        private String profileImageURL;
        private String profileThumbnailImageURL;
        private String statusMessage;

        /**
         * Leaves every field null; toString then prints null for each one.
         */
        public EveryZalvovanProfile(){}

        /**
         * Calls toString on the argument first, so a null json throws NullPointerException. Server
         * keys differ from field names: cn fills everyZalvovanID and introduceText fills
         * statusMessage. optString yields an empty string for any missing key.
         */
        public EveryZalvovanProfile(JSONObject json) {
            Log.v(TAG, "json = " + json.toString());
            everyZalvovanID = json.optString("cn");
            nickname = json.optString("nickname");
            statusMessage = json.optString("introduceText");
            profileImageURL = json.optString("profileImage");
            profileThumbnailImageURL = json.optString("profileThumbnailImage");
        }

        public void setPlayerID(String playerID) {
            this.playerID = playerID;
        }

        public String getPlayerID() {
            return playerID;
        }

        public void setEveryZalvovanID(String everyZalvovanID) {
            this.everyZalvovanID = everyZalvovanID;
        }

        public String getEveryZalvovanID() {
            return everyZalvovanID;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setProfileImageURL(String profileImageURL) {
            this.profileImageURL = profileImageURL;
        }

        public String getProfileImageURL() {
            return profileImageURL;
        }

        public void setProfileThumbnailImageURL(String profileThumbnailImageURL) {
            this.profileThumbnailImageURL = profileThumbnailImageURL;
        }

        public String getProfileThumbnailImageURL() {
            return profileThumbnailImageURL;
        }

        public void setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        @Override
        public String toString() {
            // Example output:
            // EveryZalvovanProfile{playerID=null,everyZalvovanID=abc,nickname=,...,statusMessage=},
            // with commas between pairs and none after the last.
            StringBuffer buffer = new StringBuffer();
            buffer.append("EveryZalvovanProfile").append("{");
            buffer.append("playerID").append("=").append(playerID).append(",");
            buffer.append("everyZalvovanID").append("=").append(everyZalvovanID).append(",");
            buffer.append("nickname").append("=").append(nickname).append(",");
            buffer.append("profileImageURL").append("=").append(profileImageURL).append(",");
            buffer.append("profileThumbnailImageURL").append("=").append(profileThumbnailImageURL).append(",");
            buffer.append("statusMessage").append("=").append(statusMessage);
            buffer.append("}");
            return buffer.toString();
        }
    }

    /**
     * 내 프로필 요청 결과를 전달 받는 콜백입니다.
     */
    public interface RequestMyProfileListener {
        /**
         * 요청의 응답 결과를 전달 받습니다.
         * @param result 요청 결과
         * @param profile 본인의 프로필 정보
         */
        void onReceived(Result result, EveryZalvovanProfile profile);
    }

    /**
     * 내 프로필을 요청합니다.
     *
     * 결과는 UI 스레드에서 리스너로 전달됩니다.
     * @param listener 요청 결과를 전달받을 리스너
     */
    public static void requestMyProfile(final RequestMyProfileListener listener){
        // Relies on the listener's toString, and the same text goes to both the API-call log and
        // the debug log.
        String args = "Parameters" +
                "\nlistener : " + listener;
        Log.APICalled("void EveryZalvovan.requestMyProfile()", args);
        Log.d(TAG, args);

        // Looked up at call time; a null Activity is reported as a missing session creation and
        // ends the request without reaching the implementation.
        final Activity activity = ActivityManager.getInstance().getActivity();

        if(activity == null){
            Log.e(TAG, "Session.createSession(Activity activity) not called");

            // Uses the fixed code 196610 with an empty profile. In this case the listener runs
            // synchronously on the caller's thread, before requestMyProfile returns.
            Result result = new Result(196610, "Activity is null");
            EveryZalvovanProfile profile = new EveryZalvovanProfile();
            String resultString = "" + result + "\nprofile : " + profile;
            Log.d(TAG, "requestMyProfile_callback " + resultString);
            Log.APICallback("void EveryZalvovan.requestMyProfile()", resultString);
            if(listener != null){
                listener.onReceived(result, profile);
            }
            return;
        }

        // The wrapper logs on whichever thread the implementation calls it from, then hands result
        // and profile to the captured Activity's UI thread; with a null listener the call only
        // logs.
        RequestMyProfileListener uiThreadListener = new RequestMyProfileListener() {
            @Override
            public void onReceived(Result result, EveryZalvovanProfile profile) {
                String resultString = "" + result + "\nprofile : " + profile;
                Log.d(TAG, "requestMyProfile_callback " + resultString);
                Log.APICallback("void EveryZalvovan.requestMyProfile()", resultString);
                if(listener != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReceived(result, profile);
                        }
                    });
                }
            }
        };

        // Only the application context is passed on; the Activity is kept by the wrapper for
        // runOnUiThread.
        EveryZalvovanImpl.getInstance().requestMyProfile(activity.getApplicationContext(), uiThreadListener);
    }

    /**
     * 친구목록 요청 결과를 전달 받는 콜백입니다.
     */
    public interface RequestFriendsListener {
        /**
         * 요청의 응답 결과를 전달 받습니다.
         * @param result 요청 결과
         * @param appBuddyList 게임을 사용 중인 친구 프로필 리스트
         * @param buddyList 그 외 친구 프로필 리스트
         */
        void onReceived(Result result, List<EveryZalvovanProfile> appBuddyList, List<EveryZalvovanProfile> buddyList);
    }

    /**
     * 친구목록을 요청합니다.
     *
     * 결과는 UI 스레드에서 리스너로 전달됩니다.
     * @param listener 요청 결과를 전달받을 리스너
     */
    public static void requestFriends(final RequestFriendsListener listener){
        String args = "Parameters" +
                "\nlistener : " + listener;
        Log.APICalled("void EveryZalvovan.requestFriends()", args);
        Log.d(TAG, "" + args);

        final Activity activity = ActivityManager.getInstance().getActivity();

        if(activity == null){
            Log.e(TAG, "Session.createSession(Activity activity) not called");

            // Same error code as in requestMyProfile; the listener gets two new empty lists,
            // separate from the ones built for the log text.
            Result result = new Result(196610, "Activity is null");
            List<EveryZalvovanProfile> appBuddyList = new ArrayList<EveryZalvovanProfile>();
            List<EveryZalvovanProfile> buddyList = new ArrayList<EveryZalvovanProfile>();
            String resultString = "" + result + "\nappBuddyList : " + appBuddyList + "\nbuddyList : " + buddyList;
            Log.d(TAG, "requestFriends_callback " + resultString);
            Log.APICallback("void EveryZalvovan.requestFriends()", resultString);
            if(listener != null){
                listener.onReceived(result, new ArrayList<EveryZalvovanProfile>(), new ArrayList<EveryZalvovanProfile>());
            }
            return;
        }

        // Mirrors the profile wrapper but forwards both lists unchanged, appBuddyList first, to
        // the UI thread.
        RequestFriendsListener uiThreadListener = new RequestFriendsListener() {
            @Override
            public void onReceived(Result result, List<EveryZalvovanProfile> appBuddyList, List<EveryZalvovanProfile> buddyList) {
                String resultString = "" + result + "\nappBuddyList : " + appBuddyList + "\nbuddyList : " + buddyList;
                Log.d(TAG, "requestMyProfile_callback " + resultString);
                Log.APICallback("void EveryZalvovan.requestFriends()", resultString);
                if(listener != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReceived(result, appBuddyList, buddyList);
                        }
                    });
                }
            }
        };

        EveryZalvovanImpl.getInstance().requestFriends(activity.getApplicationContext(), uiThreadListener);
    }

    /**
     * 이 메소드는 사용하지 않습니다.
     */
    public static void setEnableAuthenticationView(boolean enable){

    }


}

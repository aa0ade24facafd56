/*
 * Holds the Activity given to Initialize and a helper that posts work to its UI thread, like the
 * other bridge classes. It also declares the native callbacks for the player's own profile,
 * friends' profiles and a successful feed post, plus two static lists shaped like the profile
 * data.
 */
package com.zalvovan.lineageII;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * ZalvovanSFacebook class : 페이스북 모듈과 Native 코드 사이의 브릿지 역할을 한다.
 */
public class ZalvovanSFacebook {
    private static String TAG = "NEO-NETMARBLES-FACEBOOK";
    private static Activity ms_context = null;

    // 친구 프로필을 저장하는 리스트
    static private List<String> FacebookIDList = new ArrayList<String>();
    /**
     * One inner list per friend, the same List<List<String>> shape that OnRequestFriendsProfile
     * receives.
     */
    static private List<List<String>> FriendProfileList = new ArrayList<List<String>>();

    
    /**
     * Silently drops the Runnable until Initialize has stored an Activity.
     */
    private static void _RunOnUiThread(Runnable r)
    {
        if (ms_context == null)
        {
            return;
        }
        
        ms_context.runOnUiThread(r);
    }
    
    
    //------------------------------------------------------------------------
    // Native Functions. ( from C++ )
    //------------------------------------------------------------------------
    
	static public native void OnRequestMyProfile(boolean ok, List<String> userProfile);
	/**
	 * Implemented in native code and called from Java with the results; each friend's profile is
	 * one inner list of strings.
	 */
	static public native void OnRequestFriendsProfile(boolean ok, List<List<String>> userFriendsProfiles, String message);
	static public native void OnPostFeedSuccess(); // feed 성공

    
    //------------------------------------------------------------------------
    // Initialize.
    //------------------------------------------------------------------------
	
    static public void Initialize(final Context activityContext)
    {
        // The cast throws ClassCastException unless an Activity is passed.
        ms_context = (Activity) activityContext;
    }
    
    
    //------------------------------------------------------------------------
    // Native Functions. ( from Java )
    //------------------------------------------------------------------------

	private static void requestFriendsForFacebook(int currentPage, String facebookToken) {
	}

	
	private static void _graphRequestFriends(int currentPage, final String fbAccessToken) {
	}

	
	public static void requestInviters() {
	}
	public static void deleteInviters() {
	}
	

	
	public static void _setPlayerID(String tempID, String msg) {
	}
	public static void _requestPlayerIDContinue(String fbToken) {
	}
	
	public static void requestPlayerIDStart(String inFacebookAccessToken) {
	}

	static public void requestMyProfile() {
	}
	
	static public void inviteFriends(String message, String ids)
	{
	}
	static public void openInviteDialog() {
	}
	static public void postFeed(String title, String description)
	{
	}
	static public void postFeedUUI(String uuiValue) {
	}
	static public void  postPhoto() {
	}
}

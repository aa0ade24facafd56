/*
 * Opens forum web views and queries forum news for native code. Init stores the Activity, and each
 * public method then posts its work to the UI thread. The two Show methods open either the
 * official forum or one guild's forum, and forward the web view's OPENED, CLOSED, REWARDED and
 * FAILED states to matching native callbacks. IsNews asks ForumGuild for news and answers through
 * OnIsNewsReceived whether the query succeeds or fails. Nothing is shown or queried until Init has
 * run.
 */
package com.zalvovan.lineageII;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalvovan.ForumCommunityType;
import com.zalvovan.ForumGuild;
import com.zalvovan.Result;
import com.zalvovan.uiview.OnWebViewEventListener;
import com.zalvovan.uiview.WebView;
import com.zalvovan.uiview.WebViewResult;
import com.zalvovan.uiview.WebViewState;
import com.zalvovan.uiview.contents.Forum;

/**
 * ZalvovanSForum class : 커뮤니티 모듈과 Native 코드 사이의 브릿지 역할을 한다.
 */
public class ZalvovanSForum {
	
	private static String TAG = "NEO-NETMARBLES-FORUM";
	private static Activity ms_context = null;

	/**
	 * Drops the Runnable when Init has not stored an Activity, so callers get no native callback
	 * at all in that case.
	 */
	private static void _RunOnUiThread(Runnable r)
	{
        if (ms_context == null)
        {
            return;
        }
        
        ms_context.runOnUiThread(r);
	}
	
	/**
	 * Only 1 selects GUILD; every other value, including 0 or negative numbers, selects OFFICIAL,
	 * e.g. 2 gives OFFICIAL.
	 */
	private static ForumCommunityType _GetNativeCommunityType(int t)
	{
		if (t == 1)
		{
			return ForumCommunityType.GUILD;
		}
		else
		{
			return ForumCommunityType.OFFICIAL;
		}
	}
	
	
	//------------------------------------------------------------------------
    // Native Functions. ( from C++ )
    //------------------------------------------------------------------------
	
	// Native
	static public native void OnShowZalvovanSForumWebViewOpened();
	static public native void OnShowZalvovanSForumWebViewClosed();
	static public native void OnShowZalvovanSForumWebViewFailed();
	static public native void OnShowZalvovanSForumWebViewRewarded();
	static public native void OnIsNewsReceived(boolean isNews, int count);
	
	
	//------------------------------------------------------------------------
    // Initialize.
    //------------------------------------------------------------------------
    static public void Init(final Context activityContext)
    {
        // Throws ClassCastException unless the context is an Activity.
        ms_context = (Activity) activityContext;
    }

	
	
	//------------------------------------------------------------------------
    // Native Functions. ( from Java )
    //------------------------------------------------------------------------

	static public void ShowForumWebView()
	{
		Log.e(TAG, "Forum.ShowForumWebView ");
		
		_RunOnUiThread(new Runnable()
        {
            public void run()
            {
            	// The builder chain sets the content and the listener before show(); the listener
            	// is then called for each state change of that web view.
            	WebView.contents(new Forum.Official())
					.listener(new OnWebViewEventListener()
					{
						@Override
						public void onEvent(WebViewState webViewState, WebViewResult webViewResult)
						{
							// Any state other than these four is ignored and never reaches native
							// code.
							switch (webViewState)
							{
								case OPENED:
									Log.e(TAG, "showForumWebView onOpened");
									OnShowZalvovanSForumWebViewOpened();
									break;
								case CLOSED:
									Log.e(TAG, "showForumWebView onClosed");
									OnShowZalvovanSForumWebViewClosed();
									break;
								case REWARDED:
									Log.e(TAG, "showForumWebView onRewarded");
									OnShowZalvovanSForumWebViewRewarded();
									break;
								case FAILED:
									Log.e(TAG, "showForumWebView onFailed");
									OnShowZalvovanSForumWebViewFailed();
									break;
								default:
									break;
							}
						}
					})
					.show();
            }
        });
	}
	
	static public void ShowForumGuildWebView(String guildId)
	{
		Log.e(TAG, "Forum.ShowForumGuildWebView : " + guildId);
		
		_RunOnUiThread(new Runnable()
        {
            public void run()
            {
            	// guildId is captured by the inner classes, so it must not be reassigned in this
            	// method.
            	WebView.contents(new Forum.Guild(guildId))
					.listener(new OnWebViewEventListener()
					{
						@Override
						public void onEvent(WebViewState webViewState, WebViewResult webViewResult)
						{
							switch (webViewState)
							{
								case OPENED:
									Log.e(TAG, "showForumWebView onOpened");
									OnShowZalvovanSForumWebViewOpened();
									break;
								case CLOSED:
									Log.e(TAG, "showForumWebView onClosed");
									OnShowZalvovanSForumWebViewClosed();
									break;
								case REWARDED:
									Log.e(TAG, "showForumWebView onRewarded");
									OnShowZalvovanSForumWebViewRewarded();
									break;
								case FAILED:
									Log.e(TAG, "showForumWebView onFailed");
									OnShowZalvovanSForumWebViewFailed();
									break;
								default:
									break;
							}
						}
					})
					.show();
            }
        });
	}
	
	
	static public void SetForumCharacterID(String value)
	{
		
	}
	static public void IsNews(int category, String guildId)
	{
		Log.e(TAG, "Forum.IsNews : " + category);
		
		_RunOnUiThread(new Runnable()
        {
            public void run()
            {
            	// The category is mapped to a community type; guildId is passed unchanged, even
            	// when the type is OFFICIAL.
            	ForumGuild.isNews(_GetNativeCommunityType(category), guildId, new ForumGuild.IsNewsListener() {
					@Override
					public void onReceived(Result result, int count, boolean isNews) {
						Log.e(TAG, result + " : ForumGuild IsNews " + isNews + "count = " + count);
						// A failed result is reported as no news with a count of 0, so native code
						// cannot tell a failure from an empty result.
						if (result.isSuccess() == true)
						{
							OnIsNewsReceived(isNews, count);
							
						}
						else
						{
							OnIsNewsReceived(false, 0);
						}
					}
				});
            }
        });
	}
}
